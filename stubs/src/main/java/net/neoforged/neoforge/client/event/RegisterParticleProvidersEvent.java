// Stand-in for NeoForge's RegisterParticleProvidersEvent, written from Nythoria's calls; not the real class.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonObject;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import standin.Launcher;

/** Fired on the mod bus, client side, to collect particle type -> particle provider. */
public class RegisterParticleProvidersEvent extends Event {
	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new LinkedHashMap<>();

	/**
	 * Keeps the provider built from the type's sprite set. As the game, refuses a type whose particle description,
	 * {@code assets/<ns>/particles/<path>.json}, is missing or lists no textures; the sprite set stays empty, as no
	 * image is loaded.
	 */
	public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, Function<SpriteSet, ParticleProvider<T>> registration) {
		ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
		JsonObject description = Launcher.readJson("assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json");
		if (!description.has("textures") || description.getAsJsonArray("textures").isEmpty())
			throw new IllegalStateException("Missing texture list for particle " + id);
		providers.put(type, registration.apply(new SpriteSet() {
		}));
	}

	public Map<ParticleType<?>, ParticleProvider<?>> providers() {
		return Collections.unmodifiableMap(providers);
	}
}
