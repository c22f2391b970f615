// Stand-in for Minecraft's Biome, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;

/** A biome: its fog colour, its music and additions sound, and the ids of the placed features that decorate it, in order. */
public class Biome {
	private final int fogColor;
	private final List<ResourceLocation> features;
	private final Optional<Music> music;
	private final Optional<AmbientAdditionsSettings> additions;

	public Biome(int fogColor, List<ResourceLocation> features) {
		this(fogColor, features, Optional.empty(), Optional.empty());
	}

	public Biome(int fogColor, List<ResourceLocation> features, Optional<Music> music, Optional<AmbientAdditionsSettings> additions) {
		this.fogColor = fogColor;
		this.features = List.copyOf(features);
		this.music = music;
		this.additions = additions;
	}

	public int getFogColor() {
		return fogColor;
	}

	public Optional<Music> getBackgroundMusic() {
		return music;
	}

	public Optional<AmbientAdditionsSettings> getAmbientAdditions() {
		return additions;
	}

	/** The placed feature ids, in the order they run when a chunk is decorated. */
	public List<ResourceLocation> features() {
		return features;
	}
}
