// Stand-in for Minecraft's LevelHeightAccessor, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

/** The vertical bounds of a world: blocks exist from the min build height up to, not including, the max. */
public interface LevelHeightAccessor {
	int getMinBuildHeight();

	int getMaxBuildHeight();

	default int getHeight() {
		return getMaxBuildHeight() - getMinBuildHeight();
	}

	default boolean isOutsideBuildHeight(int y) {
		return y < getMinBuildHeight() || y >= getMaxBuildHeight();
	}
}
