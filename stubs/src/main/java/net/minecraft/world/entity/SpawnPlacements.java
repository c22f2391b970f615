// Stand-in for Minecraft's SpawnPlacements, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

/** Holds the spawn rule shape; the rules themselves are collected by RegisterSpawnPlacementsEvent. */
public final class SpawnPlacements {
	private SpawnPlacements() {
	}

	/** Whether a mob of the type may spawn at a position. */
	@FunctionalInterface
	public interface SpawnPredicate<T extends Entity> {
		boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
	}
}
