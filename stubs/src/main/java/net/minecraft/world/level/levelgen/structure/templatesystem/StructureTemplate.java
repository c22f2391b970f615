// Stand-in for Minecraft's StructureTemplate, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * A stored build: its size and its blocks (template-local position, state, block entity data).
 * Placing it turns each position by the place settings and moves it to the given world position.
 */
public class StructureTemplate {
	private final List<StructureBlockInfo> blocks = new ArrayList<>();
	private Vec3i size = new Vec3i(0, 0, 0);

	/** One block of a template: where, what, and its block entity data (or null). */
	public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
	}

	public Vec3i getSize() {
		return size;
	}

	/** Host hook: sets the template's size. */
	public void setSize(Vec3i size) {
		this.size = size;
	}

	/** Host hook: adds a block at a template-local position. */
	public void addBlock(StructureBlockInfo info) {
		blocks.add(info);
	}

	/**
	 * The template-local {@code pos} mirrored, then turned by the settings' rotation, both about
	 * the settings' pivot.
	 */
	public static BlockPos calculateRelativePosition(StructurePlaceSettings settings, BlockPos pos) {
		BlockPos pivot = settings.getRotationPivot();
		int px = pivot.getX(), pz = pivot.getZ();
		int x = pos.getX(), z = pos.getZ();
		if (settings.getMirror() == Mirror.LEFT_RIGHT)
			z = 2 * pz - z;
		else if (settings.getMirror() == Mirror.FRONT_BACK)
			x = 2 * px - x;
		int dx = x - px, dz = z - pz;
		// Seen from above with x east and z south: clockwise takes north (-z) to east (+x).
		return switch (settings.getRotation()) {
			case NONE -> new BlockPos(x, pos.getY(), z);
			case CLOCKWISE_90 -> new BlockPos(px - dz, pos.getY(), pz + dx);
			case CLOCKWISE_180 -> new BlockPos(px - dx, pos.getY(), pz - dz);
			case COUNTERCLOCKWISE_90 -> new BlockPos(px + dz, pos.getY(), pz - dx);
		};
	}

	/** The box the template fills when placed at {@code pos} with {@code settings}. */
	public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos pos) {
		BlockPos far = new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1);
		return BoundingBox.fromCorners(calculateRelativePosition(settings, BlockPos.ZERO).offset(pos),
				calculateRelativePosition(settings, far).offset(pos));
	}

	/** The template's blocks of {@code block}, with positions and states as placed at {@code pos}. */
	public List<StructureBlockInfo> filterBlocks(BlockPos pos, StructurePlaceSettings settings, Block block) {
		List<StructureBlockInfo> found = new ArrayList<>();
		for (StructureBlockInfo info : blocks)
			if (info.state().getBlock() == block)
				found.add(transformed(info, pos, settings));
		return found;
	}

	/**
	 * Sets the template's blocks in {@code level}: turned by the settings, moved to {@code pos},
	 * kept to the settings' box if it has one and passed through its processors; block entities get
	 * their data. False for an empty template.
	 */
	public boolean placeInWorld(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
			RandomSource random, int flags) {
		if (blocks.isEmpty())
			return false;
		BoundingBox box = settings.getBoundingBox();
		for (StructureBlockInfo original : blocks) {
			StructureBlockInfo info = transformed(original, pos, settings);
			if (box != null && !box.isInside(info.pos()))
				continue;
			for (BlockIgnoreProcessor processor : settings.getProcessors())
				if (info != null)
					info = processor.process(info);
			if (info == null)
				continue;
			level.setBlock(info.pos(), info.state(), flags);
			if (info.nbt() != null) {
				BlockEntity blockEntity = level.getBlockEntity(info.pos());
				if (blockEntity != null)
					blockEntity.loadWithComponents(info.nbt(), level.registryAccess());
			}
		}
		return true;
	}

	private static StructureBlockInfo transformed(StructureBlockInfo info, BlockPos pos, StructurePlaceSettings settings) {
		BlockState state = info.state().mirror(settings.getMirror()).rotate(settings.getRotation());
		return new StructureBlockInfo(calculateRelativePosition(settings, info.pos()).offset(pos), state, info.nbt());
	}
}
