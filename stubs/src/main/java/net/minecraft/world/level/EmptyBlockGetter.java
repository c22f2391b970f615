// Stand-in for Minecraft's EmptyBlockGetter, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A world with nothing in it: air everywhere, no block entities, no height. */
public enum EmptyBlockGetter implements BlockGetter {
	INSTANCE;

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return Blocks.AIR.defaultBlockState();
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return null;
	}

	@Override
	public int getMinBuildHeight() {
		return 0;
	}

	@Override
	public int getMaxBuildHeight() {
		return 0;
	}
}
