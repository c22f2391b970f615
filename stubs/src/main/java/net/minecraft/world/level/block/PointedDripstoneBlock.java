// Stand-in for Minecraft's PointedDripstoneBlock, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.Fluids;

/** A dripstone segment pointing up or down (TIP_DIRECTION), with its place in the column (THICKNESS). */
public class PointedDripstoneBlock extends Block implements SimpleWaterloggedBlock {
	public static final DirectionProperty TIP_DIRECTION = BlockStateProperties.VERTICAL_DIRECTION;
	public static final EnumProperty<DripstoneThickness> THICKNESS = BlockStateProperties.DRIPSTONE_THICKNESS;
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

	public PointedDripstoneBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(TIP_DIRECTION, Direction.UP).setValue(THICKNESS, DripstoneThickness.TIP)
				.setValue(WATERLOGGED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(TIP_DIRECTION, THICKNESS, WATERLOGGED);
	}

	/** Hangs down from a clicked underside, stands up otherwise; null without a support for that way. */
	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		Direction tip = context.getClickedFace() == Direction.DOWN ? Direction.DOWN : Direction.UP;
		BlockState state = defaultBlockState().setValue(TIP_DIRECTION, tip)
				.setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER);
		return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
	}

	/** Held by a sturdy face behind the tip, or by a segment pointing the same way. */
	@Override
	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		Direction tip = state.getValue(TIP_DIRECTION);
		BlockPos support = pos.relative(tip.getOpposite());
		BlockState supportState = level.getBlockState(support);
		if (supportState.getBlock() instanceof PointedDripstoneBlock)
			return supportState.getValue(TIP_DIRECTION) == tip;
		return supportState.isFaceSturdy(level, support, tip);
	}
}
