/*
 * Registers MemoryDustParticle's provider for four dust particle types on the client mod bus. All
 * four share the same particle behavior, and the event gives each type its own sprite set, so they
 * differ only in the textures loaded for that type.
 */
package fr.jalrinor.nythoria.client;

import fr.jalrinor.nythoria.particle.NythoriaParticles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

@EventBusSubscriber(modid = "nythoria", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class NythoriaParticleProviders {

	@SubscribeEvent
	public static void register(RegisterParticleProvidersEvent event) {
		// registerSpriteSet hands the sprite set for this type to the Provider constructor.
		event.registerSpriteSet(NythoriaParticles.DUST_VIOLET.get(), MemoryDustParticle.Provider::new);
		event.registerSpriteSet(NythoriaParticles.DUST_GOLD.get(), MemoryDustParticle.Provider::new);
		event.registerSpriteSet(NythoriaParticles.DUST_PALE.get(), MemoryDustParticle.Provider::new);
		event.registerSpriteSet(NythoriaParticles.DUST_EMBER.get(), MemoryDustParticle.Provider::new);
	}
}
