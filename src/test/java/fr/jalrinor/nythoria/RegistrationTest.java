package fr.jalrinor.nythoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.jalrinor.nythoria.particle.NythoriaParticles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class RegistrationTest {

	@Test
	void soundsAndParticlesExistOnceRegistrationFired() {
		assertThrows(RuntimeException.class, NythoriaSounds.PORTAL_TRAVEL::get);

		GameStart.server();

		assertEquals(9, NythoriaSounds.SOUNDS.getEntries().size());
		for (var e : NythoriaSounds.SOUNDS.getEntries())
			assertEquals(e.getId(), e.get().getLocation());
		assertSame(NythoriaSounds.PORTAL_TRAVEL.get(), BuiltInRegistries.SOUND_EVENT.get(
				ResourceLocation.fromNamespaceAndPath("nythoria", "block.nythoria_portal.travel")));
		assertEquals(4, NythoriaParticles.PARTICLES.getEntries().size());
		assertEquals(ResourceLocation.fromNamespaceAndPath("nythoria", "memory_dust_or"),
				BuiltInRegistries.PARTICLE_TYPE.getKey(NythoriaParticles.DUST_GOLD.get()));
	}
}
