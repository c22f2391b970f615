// Stand-in for Minecraft's BiomeSource, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

/** The biome at each quart position (a 4×4×4 cell), as set by whoever builds the world: a rule for all positions. */
public class BiomeSource {
	/** The biome at a quart position. */
	@FunctionalInterface
	public interface Rule {
		Holder<Biome> at(int quartX, int quartY, int quartZ);
	}

	private Rule rule;

	public BiomeSource(Rule rule) {
		this.rule = rule;
	}

	/** Host hook: replaces the rule (whoever builds the world sets its biomes). */
	public void setRule(Rule rule) {
		this.rule = rule;
	}

	/** The biome at a quart position; the stand-in world has no climate noise, so the sampler is not read. */
	public Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler) {
		return rule.at(x, y, z);
	}
}
