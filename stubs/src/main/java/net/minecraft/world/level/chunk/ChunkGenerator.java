// Stand-in for Minecraft's ChunkGenerator, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.chunk;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * A level's generator. The stand-in makes no terrain noise: a chunk is made by what the host gave it
 * ({@link #setMaking}: the plain ground of its noise settings and its structure starts), its base columns
 * are the blocks of the level it is bound to, and its biomes come from its biome source. Decorating a chunk
 * runs the decoration the host gave it ({@link #setDecoration}), none by default.
 */
public class ChunkGenerator {
	private final BiomeSource biomeSource;
	private BlockGetter terrain;
	private BiConsumer<WorldGenLevel, ChunkAccess> making = (level, chunk) -> {
	};
	private BiConsumer<WorldGenLevel, ChunkAccess> decoration = (level, chunk) -> {
	};

	public ChunkGenerator(BiomeSource biomeSource) {
		this.biomeSource = biomeSource;
	}

	public BiomeSource getBiomeSource() {
		return biomeSource;
	}

	/** Binds the generator to the blocks it reads its columns from. */
	public void setTerrain(BlockGetter terrain) {
		this.terrain = terrain;
	}

	/** Sets what making a chunk does (its ground and structure starts), before it is decorated. */
	public void setMaking(BiConsumer<WorldGenLevel, ChunkAccess> making) {
		this.making = making;
	}

	/** Host hook: makes a chunk when it is first loaded. */
	public void makeChunk(WorldGenLevel level, ChunkAccess chunk) {
		making.accept(level, chunk);
	}

	/** Sets what decorating a chunk does (the placed features of its biomes). */
	public void setDecoration(BiConsumer<WorldGenLevel, ChunkAccess> decoration) {
		this.decoration = decoration;
	}

	/** The column (x, z) of the terrain over the heights of {@code height}. */
	public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random) {
		if (terrain == null)
			throw new IllegalStateException("This generator is bound to no level, so it has no terrain");
		BlockState[] column = new BlockState[height.getHeight()];
		for (int i = 0; i < column.length; i++)
			column[i] = terrain.getBlockState(new BlockPos(x, height.getMinBuildHeight() + i, z));
		return new NoiseColumn(height.getMinBuildHeight(), column);
	}

	/** Decorates a freshly loaded chunk. */
	public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk) {
		decoration.accept(level, chunk);
	}
}
