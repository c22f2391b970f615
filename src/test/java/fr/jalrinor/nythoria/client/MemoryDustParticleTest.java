/*
 * Spawns twenty particles from each registered dust type and ticks each one through its whole
 * lifetime, checking alpha and position along the way. Every particle starts invisible and rises
 * to a peak alpha near 0.9 before fading again. It moves a little, but less than a block
 * vertically, and dies on the tick after its last one.
 */
package fr.jalrinor.nythoria.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import fr.jalrinor.nythoria.Nythoria;
import fr.jalrinor.nythoria.particle.NythoriaParticles;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.SimpleParticleType;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class MemoryDustParticleTest {

	@Test
	@SuppressWarnings("unchecked")
	void theFourDustsDriftFadeInAndOutAndDieInTheirLifetime() {
		Launcher game = Launcher.start(Nythoria.class, true, Set.of());
		ClientLevel level = new ClientLevel(NythoriaBiomes.NYTHORIA, -64, 320);
		assertEquals(4, game.particleProviders.providers().size());
		for (var holder : NythoriaParticles.PARTICLES.getEntries()) {
			SimpleParticleType type = (SimpleParticleType) holder.get();
			ParticleProvider<SimpleParticleType> provider = (ParticleProvider<SimpleParticleType>) game.particleProviders.providers().get(type);
			for (int n = 0; n < 20; n++) {
				// The game passes the spawn speeds; the dust ignores them.
				Particle p = provider.createParticle(type, level, 0.5, 10, 0.5, 1, 1, 1);
				int life = p.lifetime();
				// The lifetime must fall between 100 and 219 ticks inclusive, so the 20 samples
				// per type test a random spread and not a fixed value.
				assertTrue(life >= 100 && life <= 219, "lifetime " + life);
				assertEquals(0F, p.alpha());
				float peak = 0F;
				for (int age = 1; age <= life; age++) {
					p.tick();
					peak = Math.max(peak, p.alpha());
					// At a twelfth of the lifetime, for example tick 12 of 150, the alpha must
					// already be above zero but still under 0.54, which is 60 percent of the 0.9
					// peak.
					if (age == life / 12)
						assertTrue(p.alpha() > 0F && p.alpha() < 0.9F * 0.6F, "fading in");
					if (age == life - 1)
						assertTrue(p.alpha() < 0.1F, "fading out");
				}
				assertEquals(0.9F, peak, 0.02F);
				// After exactly lifetime ticks the particle is still alive; only the extra tick
				// below removes it.
				assertTrue(p.isAlive());
				assertTrue(Math.abs(p.x() - 0.5) + Math.abs(p.y() - 10) + Math.abs(p.z() - 0.5) > 0.01, "drifted");
				assertTrue(Math.abs(p.y() - 10) < 1, "slowly");
				p.tick();
				assertFalse(p.isAlive(), "gone once its lifetime is over");
			}
		}
	}
}
