// Stand-in for Minecraft's LevelReader, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

/** Read access to a world: blocks, biomes, heights, chunks. */
public interface LevelReader extends BlockGetter {
	Holder<Biome> getBiome(BlockPos pos);

	RegistryAccess registryAccess();

	boolean isClientSide();

	/** The Y just above the highest block of the column that the heightmap counts, or the min build height. */
	int getHeight(Heightmap.Types type, int x, int z);

	default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
	}

	default boolean isEmptyBlock(BlockPos pos) {
		return getBlockState(pos).isAir();
	}
}
