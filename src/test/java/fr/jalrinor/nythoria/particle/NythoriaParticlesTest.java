package fr.jalrinor.nythoria.particle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class NythoriaParticlesTest {

	@Test
	void particleTypesExistOnceRegistrationFired() {
		assertThrows(RuntimeException.class, NythoriaParticles.DUST_GOLD::get);

		Launcher.start(NythoriaParticles.PARTICLES::register);

		assertEquals(4, NythoriaParticles.PARTICLES.getEntries().size());
		assertEquals(ResourceLocation.fromNamespaceAndPath("nythoria", "memory_dust_or"),
				BuiltInRegistries.PARTICLE_TYPE.getKey(NythoriaParticles.DUST_GOLD.get()));
	}
}
