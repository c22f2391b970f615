// Stand-in for Minecraft's RandomState, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

/** A world's generation state; here only its climate sampler. */
public class RandomState {
	private final Climate.Sampler sampler;

	public RandomState(Climate.Sampler sampler) {
		this.sampler = sampler;
	}

	public Climate.Sampler sampler() {
		return sampler;
	}
}
