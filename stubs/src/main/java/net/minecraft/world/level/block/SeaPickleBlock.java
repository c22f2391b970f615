// Stand-in for Minecraft's SeaPickleBlock, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** One to four sea pickles; they live in water. */
public class SeaPickleBlock extends Block implements SimpleWaterloggedBlock {
	public static final IntegerProperty PICKLES = BlockStateProperties.PICKLES;
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

	/**
	 * Placing onto an existing pickle here does not raise PICKLES, unlike Minecraft, which adds
	 * one, up to four.
	 */
	public SeaPickleBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(PICKLES, 1).setValue(WATERLOGGED, true));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(PICKLES, WATERLOGGED);
	}
}
