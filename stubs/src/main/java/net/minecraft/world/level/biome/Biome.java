// Stand-in for Minecraft's Biome, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.biome;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** A biome: its fog colour and the ids of the placed features that decorate it, in order. */
public class Biome {
	private final int fogColor;
	private final List<ResourceLocation> features;

	public Biome(int fogColor, List<ResourceLocation> features) {
		this.fogColor = fogColor;
		this.features = List.copyOf(features);
	}

	public int getFogColor() {
		return fogColor;
	}

	/** The placed feature ids, in the order they run when a chunk is decorated. */
	public List<ResourceLocation> features() {
		return features;
	}
}
