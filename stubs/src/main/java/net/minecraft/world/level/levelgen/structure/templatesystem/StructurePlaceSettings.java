// Stand-in for Minecraft's StructurePlaceSettings, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/** How a template is stamped: turned about a pivot, mirrored, clipped to a box, filtered by processors. */
public class StructurePlaceSettings {
	private Rotation rotation = Rotation.NONE;
	private Mirror mirror = Mirror.NONE;
	private BlockPos rotationPivot = BlockPos.ZERO;
	private BoundingBox boundingBox;
	private final List<BlockIgnoreProcessor> processors = new ArrayList<>();

	public StructurePlaceSettings setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}

	public StructurePlaceSettings setMirror(Mirror mirror) {
		this.mirror = mirror;
		return this;
	}

	public StructurePlaceSettings setRotationPivot(BlockPos rotationPivot) {
		this.rotationPivot = rotationPivot;
		return this;
	}

	/** The stand-in's templates hold no entities, so there are none to ignore. */
	public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) {
		return this;
	}

	/** The stand-in's processors roll nothing, so the random is not kept. */
	public StructurePlaceSettings setRandom(RandomSource random) {
		return this;
	}

	/** Only blocks inside this box are placed; null places all. */
	public StructurePlaceSettings setBoundingBox(BoundingBox boundingBox) {
		this.boundingBox = boundingBox;
		return this;
	}

	public StructurePlaceSettings addProcessor(BlockIgnoreProcessor processor) {
		processors.add(processor);
		return this;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public Mirror getMirror() {
		return mirror;
	}

	public BlockPos getRotationPivot() {
		return rotationPivot;
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	public List<BlockIgnoreProcessor> getProcessors() {
		return List.copyOf(processors);
	}
}
