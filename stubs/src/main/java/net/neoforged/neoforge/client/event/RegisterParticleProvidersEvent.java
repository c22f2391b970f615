// Stand-in for NeoForge's RegisterParticleProvidersEvent, written from Nythoria's calls; not the real class.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.neoforged.bus.api.Event;

/** Fired on the mod bus, client side, to collect particle type -> particle provider. */
public class RegisterParticleProvidersEvent extends Event {
	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();
	private final Map<ParticleType<?>, SpriteSet> spriteSets = new LinkedHashMap<>();

	/**
	 * Gives the type a sprite set and keeps the provider built from it. Without particle
	 * description files, the set holds one sprite named after the particle type.
	 */
	public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, Function<SpriteSet, ParticleProvider<T>> registration) {
		ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
		SpriteSet sprites = new Sprites(List.of(new TextureAtlasSprite(id)));
		spriteSets.put(type, sprites);
		providers.put(type, registration.apply(sprites));
	}

	public Map<ParticleType<?>, ParticleProvider<?>> providers() {
		return Collections.unmodifiableMap(providers);
	}

	public Map<ParticleType<?>, SpriteSet> spriteSets() {
		return Collections.unmodifiableMap(spriteSets);
	}

	/** A sprite set over a fixed list: by age it runs from the first sprite to the last over the lifetime. */
	private record Sprites(List<TextureAtlasSprite> sprites) implements SpriteSet {
		@Override
		public TextureAtlasSprite get(int age, int lifetime) {
			int last = sprites.size() - 1;
			return sprites.get(lifetime <= 0 ? 0 : Math.min(last, Math.max(0, age * last / lifetime)));
		}

		@Override
		public TextureAtlasSprite get(RandomSource random) {
			return sprites.get(random.nextInt(sprites.size()));
		}
	}
}
