// Stand-in for Minecraft's Feature, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A kind of world decoration; {@link #place(FeaturePlaceContext)} does the work. */
public abstract class Feature<FC> {
	private final Codec<FC> configurationCodec;

	public Feature(Codec<FC> configurationCodec) {
		this.configurationCodec = configurationCodec;
	}

	/** Places the feature at {@code origin}; true if it placed anything. */
	public abstract boolean place(FeaturePlaceContext<FC> context);

	/** Host hook: the codec that reads this feature's configuration from a configured feature's data. */
	public Codec<FC> configurationCodec() {
		return configurationCodec;
	}

	/** Host hook: how the game runs a feature, building its context. */
	public boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		return place(new FeaturePlaceContext<>(level, generator, random, origin, config));
	}
}
