// Stand-in for Minecraft's BlockState, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import standin.BlockTagTable;

/**
 * A block with one value for each of its properties. States are canonical: the block's
 * StateDefinition makes one per combination, and setValue hands back the matching one.
 */
public class BlockState {
	private final Block block;
	private final Map<Property<?>, Comparable<?>> values;

	public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
		this.block = block;
		this.values = values;
	}

	public Block getBlock() {
		return block;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public boolean is(TagKey<Block> tag) {
		return BlockTagTable.is(block, tag);
	}

	public boolean hasProperty(Property<?> property) {
		return values.containsKey(property);
	}

	public <T extends Comparable<T>> T getValue(Property<T> property) {
		Comparable<?> value = values.get(property);
		if (value == null)
			throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
		return property.getValueClass().cast(value);
	}

	public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
		if (!values.containsKey(property))
			throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
		if (values.get(property).equals(value))
			return this;
		Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
		changed.put(property, value);
		BlockState state = block.getStateDefinition().state(changed);
		if (state == null)
			throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block + ", it is not an allowed value");
		return state;
	}

	public Map<Property<?>, Comparable<?>> getValues() {
		return values;
	}

	public boolean isAir() {
		return block.properties().isAir;
	}

	public boolean canBeReplaced() {
		return block.properties().replaceable;
	}

	public float getDestroySpeed(BlockGetter level, BlockPos pos) {
		return block.properties().destroyTime;
	}

	public int getLightEmission() {
		return block.properties().lightEmission.applyAsInt(this);
	}

	public boolean requiresCorrectToolForDrops() {
		return block.properties().requiresCorrectToolForDrops;
	}

	public boolean isRandomlyTicking() {
		return block.isRandomlyTicking(this);
	}

	public FluidState getFluidState() {
		return block.getFluidState(this);
	}

	public boolean liquid() {
		return block.properties().liquid;
	}

	/** Solid: forced so by its properties, or it has a collision shape and is no fluid. */
	public boolean isSolid() {
		if (block.properties().forceSolidOn)
			return true;
		// Here any non-empty collision shape counts as solid, while Minecraft also requires the
		// shape's bounds to be large enough or full height.
		return !liquid() && !getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty();
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos) {
		return getShape(level, pos, CollisionContext.empty());
	}

	public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
		return block.getShape(this, level, pos, context);
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		return getCollisionShape(level, pos, CollisionContext.empty());
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
		return block.getCollisionShape(this, level, pos, context);
	}

	/** Whether the collision shape is the whole cube. */
	public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
		// This stub needs one single box to fill the cube, while Minecraft checks the union of all
		// the shape's boxes, so a full cube made of several boxes passes there and fails here.
		for (AABB box : getCollisionShape(level, pos).toAabbs())
			if (box.minX <= 0 && box.minY <= 0 && box.minZ <= 0 && box.maxX >= 1 && box.maxY >= 1 && box.maxZ >= 1)
				return true;
		return false;
	}

	/** Whether one box of the shape covers the whole face of the block on side {@code face}. */
	public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
		// This stub tests the outline shape and needs one box to cover the face, while Minecraft
		// tests the support shape (the collision shape by default) and accepts a face covered by
		// several boxes together.
		for (AABB box : getShape(level, pos).toAabbs()) {
			boolean touches = switch (face) {
				case DOWN -> box.minY <= 0;
				case UP -> box.maxY >= 1;
				case NORTH -> box.minZ <= 0;
				case SOUTH -> box.maxZ >= 1;
				case WEST -> box.minX <= 0;
				case EAST -> box.maxX >= 1;
			};
			boolean coversX = box.minX <= 0 && box.maxX >= 1;
			boolean coversY = box.minY <= 0 && box.maxY >= 1;
			boolean coversZ = box.minZ <= 0 && box.maxZ >= 1;
			boolean covers = switch (face.getAxis()) {
				case X -> coversY && coversZ;
				case Y -> coversX && coversZ;
				case Z -> coversX && coversY;
			};
			if (touches && covers)
				return true;
		}
		return false;
	}

	public boolean canSurvive(LevelReader level, BlockPos pos) {
		return block.canSurvive(this, level, pos);
	}

	public BlockState updateShape(Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		return block.updateShape(this, direction, neighborState, level, pos, neighborPos);
	}

	public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		block.onPlace(this, level, pos, oldState, movedByPiston);
	}

	public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		block.onRemove(this, level, pos, newState, movedByPiston);
	}

	public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
		block.neighborChanged(this, level, pos, neighborBlock, neighborPos, movedByPiston);
	}

	public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
		block.randomTick(this, level, pos, random);
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
		return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
	}

	public void entityInside(Level level, BlockPos pos, Entity entity) {
		block.entityInside(this, level, pos, entity);
	}

	public BlockState rotate(Rotation rotation) {
		return block.rotate(this, rotation);
	}

	public BlockState mirror(Mirror mirror) {
		return block.mirror(this, mirror);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder(block.toString());
		if (!values.isEmpty()) {
			b.append('[');
			boolean first = true;
			for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
				if (!first)
					b.append(',');
				first = false;
				b.append(e.getKey().getName()).append('=').append(e.getValue() instanceof Enum<?> en ? en.name().toLowerCase(Locale.ROOT) : e.getValue());
			}
			b.append(']');
		}
		return b.toString();
	}
}
