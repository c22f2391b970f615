// Stand-in for Minecraft's ServerChunkCache, written from Nythoria's calls; not the real class.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/** A server level's chunk source: its generator and generation state. */
public class ServerChunkCache {
	private final ChunkGenerator generator;
	private final RandomState randomState;

	public ServerChunkCache(ChunkGenerator generator, RandomState randomState) {
		this.generator = generator;
		this.randomState = randomState;
	}

	public ChunkGenerator getGenerator() {
		return generator;
	}

	public RandomState randomState() {
		return randomState;
	}
}
