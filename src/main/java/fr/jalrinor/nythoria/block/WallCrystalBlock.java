/*
 * A wall-mounted crystal facing one horizontal direction, in a large or small size chosen by the
 * constructor flag. Placement uses the clicked side face, or faces the player on top and bottom
 * clicks. getShape returns one of four boxes built in the constructor. The collision shape is
 * empty, so entities walk through while the outline stays selectable.
 */
package fr.jalrinor.nythoria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Mur Crystal: directional wall crystal, no collision (walkable through).
 */
public class WallCrystalBlock extends HorizontalDirectionalBlock {
	/**
	 * Kept so the codec can rebuild a block of the same size.
	 */
	private final boolean large;

	/**
	 * Box coordinates are in sixteenths of a block; the NORTH box hugs the south edge, against the
	 * block it was placed on.
	 */
	private final VoxelShape northShape;

	private final VoxelShape southShape;

	private final VoxelShape eastShape;

	private final VoxelShape westShape;

	public WallCrystalBlock(BlockBehaviour.Properties properties, boolean large) {
		super(properties);
		this.large = large;
		this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
		if (large) {
			// Large boxes are 10 wide, 12 tall and 8 deep.
			this.northShape = Block.box(3, 2, 8, 13, 14, 16);
			this.southShape = Block.box(3, 2, 0, 13, 14, 8);
			this.eastShape = Block.box(0, 2, 3, 8, 14, 13);
			this.westShape = Block.box(8, 2, 3, 16, 14, 13);
		} else {
			// Small boxes are 8 wide, 8 tall and 6 deep.
			this.northShape = Block.box(4, 4, 10, 12, 12, 16);
			this.southShape = Block.box(4, 4, 0, 12, 12, 6);
			this.eastShape = Block.box(0, 4, 4, 6, 12, 12);
			this.westShape = Block.box(10, 4, 4, 16, 12, 12);
		}
	}

	@Override
	protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
		// Each call builds a new codec that captures this block's size, so decoded blocks keep the
		// same large flag.
		return simpleCodec(props -> new WallCrystalBlock(props, large));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACING);
	}

	@Override
	public BlockState rotate(BlockState state, Rotation rotation) {
		return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
	}

	@Override
	public BlockState mirror(BlockState state, Mirror mirror) {
		// Turns the mirror into the matching rotation for the current facing and reuses rotate.
		return state.rotate(mirror.getRotation(state.getValue(FACING)));
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		Direction face = context.getClickedFace();
		// A side click faces away from the clicked block; a top or bottom click faces back toward
		// the player.
		if (face.getAxis().isHorizontal()) {
			return this.defaultBlockState().setValue(FACING, face);
		}
		return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return switch (state.getValue(FACING)) {
			case SOUTH -> this.southShape;
			case EAST -> this.eastShape;
			case WEST -> this.westShape;
			// FACING holds only horizontal values, so default here means NORTH.
			default -> this.northShape;
		};
	}

	@Override
	public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Empty collision is what makes the crystal walk-through, while getShape still gives the
		// outline for aiming.
		return Shapes.empty();
	}

}
