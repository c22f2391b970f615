// Stand-in for Minecraft's FallingBlock, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that falls (gravel, sand) when nothing holds it, after it is placed or a neighbour
 * changes. The stand-in has no falling entity and no scheduled block ticks: the block drops at
 * once, straight to the first cell above a support.
 */
public abstract class FallingBlock extends Block {
	public FallingBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected abstract MapCodec<? extends FallingBlock> codec();

	/** The colour of the dust the block sheds while it hangs over air. */
	public abstract int getDustColor(BlockState state, BlockGetter level, BlockPos pos);

	@Override
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
		BlockPos landing = landing(level, pos);
		if (!landing.equals(pos) && !level.isClientSide()) {
			level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
			level.setBlock(landing, state, Block.UPDATE_ALL);
		}
	}

	@Override
	protected BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos,
			BlockPos neighborPos) {
		BlockPos landing = landing(level, pos);
		if (landing.equals(pos) || level.isClientSide())
			return state;
		level.setBlock(landing, state, Block.UPDATE_ALL);
		return Blocks.AIR.defaultBlockState();
	}

	/** Where a block at {@code pos} comes to rest: the lowest free cell of the run below it. */
	private static BlockPos landing(LevelAccessor level, BlockPos pos) {
		BlockPos landing = pos;
		while (landing.getY() > level.getMinBuildHeight() && isFree(level.getBlockState(landing.below())))
			landing = landing.below();
		return landing;
	}

	/** Whether a falling block passes through {@code state}: air, fluid or anything replaceable. */
	public static boolean isFree(BlockState state) {
		return state.isAir() || state.liquid() || state.canBeReplaced();
	}
}
