/*
 * Grows crystals on the six neighbouring cells of this block during random ticks, one stage per
 * successful tick: empty cell to bud, bud to medium, medium to large, large to cluster. randomTick
 * picks a direction and inspects the neighbour, using canGrowIn for empty cells and FACING to
 * check existing crystals. It then writes the next stage facing away from this block.
 * YellowCrystalGrowthBlock shares the FACING and WATERLOGGED properties with this block.
 */
package fr.jalrinor.nythoria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

/**
 * Budding Yellow Crystal.
 * Vanilla budding cycle with YellowCrystalGrowthBlock (bud -> cluster).
 */
public class BuddingYellowCrystalBlock extends Block {
	public static final MapCodec<BuddingYellowCrystalBlock> CODEC = simpleCodec(BuddingYellowCrystalBlock::new);

	private static final Direction[] DIRECTIONS = Direction.values();

	public BuddingYellowCrystalBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	@Override
	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		// nextInt(5) is 0 one time in five, so only about a fifth of random ticks try to grow
		// anything.
		if (random.nextInt(5) != 0) return;
		// Any of the six directions, up and down included, is picked with equal chance.
		Direction dir = DIRECTIONS[random.nextInt(DIRECTIONS.length)];
		BlockPos target = pos.relative(dir);
		BlockState targetState = level.getBlockState(target);
		Block growth = null;

		if (canGrowIn(targetState)) {
			growth = NythoriaBlocks.YELLOW_CRYSTAL_BUD.get();
		} else if (targetState.getBlock() instanceof YellowCrystalGrowthBlock && targetState.getValue(YellowCrystalGrowthBlock.FACING) == dir) {
			if (targetState.is(NythoriaBlocks.YELLOW_CRYSTAL_BUD.get())) {
				growth = NythoriaBlocks.YELLOW_CRYSTAL_MEDIUM.get();
			} else if (targetState.is(NythoriaBlocks.YELLOW_CRYSTAL_MEDIUM.get())) {
				growth = NythoriaBlocks.YELLOW_CRYSTAL_LARGE.get();
			} else if (targetState.is(NythoriaBlocks.YELLOW_CRYSTAL_LARGE.get())) {
				growth = NythoriaBlocks.YELLOW_CRYSTAL_CLUSTER.get();
			}
		}

		if (growth != null) {
			BlockState growthState = growth.defaultBlockState()
				.setValue(YellowCrystalGrowthBlock.FACING, dir)
				.setValue(YellowCrystalGrowthBlock.WATERLOGGED, targetState.getFluidState().getType() == Fluids.WATER);
			level.setBlockAndUpdate(target, growthState);
		}
	}

	public static boolean canGrowIn(BlockState state) {
		// && binds tighter than ||, so this accepts air or a full water source (amount 8); flowing
		// water is refused.
		return state.isAir() || state.is(Blocks.WATER) && state.getFluidState().getAmount() == 8;
	}
}
