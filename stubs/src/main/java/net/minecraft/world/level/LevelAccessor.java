// Stand-in for Minecraft's LevelAccessor, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

/** Read and write access to a world, as blocks and features see it. */
public interface LevelAccessor extends LevelReader {
	/** Stores {@code state} at {@code pos}; flag bit 1 runs the neighbour updates. False outside the build height. */
	boolean setBlock(BlockPos pos, BlockState state, int flags);

	/** Replaces the block with air; with {@code drop}, its item falls as an item entity. */
	default boolean destroyBlock(BlockPos pos, boolean drop) {
		return destroyBlock(pos, drop, null);
	}

	boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker);

	boolean addFreshEntity(Entity entity);

	Difficulty getDifficulty();

	DifficultyInstance getCurrentDifficultyAt(BlockPos pos);

	/** Schedules the fluid's tick at {@code pos} after {@code delay} ticks. */
	void scheduleTick(BlockPos pos, Fluid fluid, int delay);
}
