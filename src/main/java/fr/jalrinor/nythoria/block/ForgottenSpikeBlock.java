/*
 * A vertical spike that must rest on a sturdy face or on another spike pointing the same way, so
 * segments stack into columns. Placement picks UP or DOWN from the clicked face, then follows a
 * spike behind it or one pointing back at it. updateShape removes a segment whose support is gone
 * and keeps TIP true only on the last segment of a column. getShape uses TIP to choose between the
 * narrow tip and the wide base.
 */
package fr.jalrinor.nythoria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

// Vertical spike pointing up or down. Stacked segments use the wide base shape,
// only the last segment keeps the shorter tip shape.
public class ForgottenSpikeBlock extends Block {
	public static final MapCodec<ForgottenSpikeBlock> CODEC = simpleCodec(ForgottenSpikeBlock::new);
	public static final DirectionProperty DIRECTION = BlockStateProperties.VERTICAL_DIRECTION;
	/**
	 * True when no same-direction spike continues past this block; placement always starts with
	 * true.
	 */
	public static final BooleanProperty TIP = BooleanProperty.create("tip");
	/**
	 * Both tip boxes are 6 by 12 by 6 pixels, flush with the bottom for UP and with the top for
	 * DOWN.
	 */
	private static final VoxelShape TIP_UP = Block.box(5, 0, 5, 11, 12, 11);
	private static final VoxelShape TIP_DOWN = Block.box(5, 4, 5, 11, 16, 11);
	private static final VoxelShape BASE = Block.box(3, 0, 3, 13, 16, 13);

	public ForgottenSpikeBlock(BlockBehaviour.Properties properties) {
		super(properties);
		this.registerDefaultState(this.stateDefinition.any().setValue(DIRECTION, Direction.UP).setValue(TIP, true));
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(DIRECTION, TIP);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Only a click on the underside of a block hangs the spike down; top and side clicks give
		// UP.
		Direction dir = context.getClickedFace() == Direction.DOWN ? Direction.DOWN : Direction.UP;
		BlockPos support = context.getClickedPos().relative(dir.getOpposite());
		BlockState supportState = context.getLevel().getBlockState(support);
		// A spike behind the new block decides the direction, so the new block extends that
		// column.
		if (supportState.is(this)) {
			dir = supportState.getValue(DIRECTION);
		} else if (context.getLevel().getBlockState(context.getClickedPos().relative(dir)).is(this)
			&& context.getLevel().getBlockState(context.getClickedPos().relative(dir)).getValue(DIRECTION) == dir.getOpposite()) {
			// Example: clicking the top of a block under a hanging spike first gives UP, but the
			// spike above points DOWN, so this flips to DOWN and that spike becomes the support.
			dir = dir.getOpposite();
		}
		BlockState placed = this.defaultBlockState().setValue(DIRECTION, dir).setValue(TIP, true);
		// Null cancels the placement when the chosen support cannot hold the spike.
		return placed.canSurvive(context.getLevel(), context.getClickedPos()) ? placed : null;
	}

	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		Direction dir = state.getValue(DIRECTION);
		BlockPos support = pos.relative(dir.getOpposite());
		BlockState neighbor = level.getBlockState(support);
		// A spike support must share the direction; any other block must have a sturdy face toward
		// this one.
		return neighbor.is(this)
			? neighbor.getValue(DIRECTION) == dir
			: neighbor.isFaceSturdy(level, support, dir);
	}

	@Override
	protected BlockState updateShape(BlockState state, Direction facing, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		Direction spikeDir = state.getValue(DIRECTION);
		// Only a change on the support side can drop the block. Turning to air updates the next
		// segment, so a column loses every segment beyond a break, one after another.
		if (facing == spikeDir.getOpposite() && !state.canSurvive(level, pos)) {
			return Blocks.AIR.defaultBlockState();
		}
		if (facing == spikeDir) {
			boolean continues = neighbor.is(this) && neighbor.getValue(DIRECTION) == spikeDir;
			// TIP becomes false when a same-direction spike continues ahead, which switches to the
			// BASE shape.
			state = state.setValue(TIP, !continues);
		}
		return super.updateShape(state, facing, neighbor, level, pos, neighborPos);
	}

	@Override
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return state.getValue(TIP) ? (state.getValue(DIRECTION) == Direction.UP ? TIP_UP : TIP_DOWN) : BASE;
	}

}
