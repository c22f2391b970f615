// Stand-in for Minecraft's BiomeSource, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.biome;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/**
 * The biome at each quart position (a 4×4×4 cell), as set by whoever builds the world: a rule
 * for all positions, and single positions set over it.
 */
public class BiomeSource {
	/** The biome at a quart position. */
	@FunctionalInterface
	public interface Rule {
		Holder<Biome> at(int quartX, int quartY, int quartZ);
	}

	private Rule rule;
	private final Map<Long, Holder<Biome>> set = new HashMap<>();

	public BiomeSource(Rule rule) {
		this.rule = rule;
	}

	/** Host hook: replaces the rule (whoever builds the world sets its biomes); single positions set stay over it. */
	public void setRule(Rule rule) {
		this.rule = rule;
	}

	/** Host hook: sets the biome of one quart position, over the rule. */
	public void setBiome(int quartX, int quartY, int quartZ, Holder<Biome> biome) {
		set.put(key(quartX, quartY, quartZ), biome);
	}

	/** The biome at a quart position; the stand-in world has no climate noise, so the sampler is not read. */
	public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
		Holder<Biome> biome = set.get(key(x, y, z));
		return biome != null ? biome : rule.at(x, y, z);
	}

	private static long key(int x, int y, int z) {
		return ((long) x & 0x3FFFFFL) << 42 | ((long) y & 0xFFFFFL) << 22 | ((long) z & 0x3FFFFFL);
	}
}
