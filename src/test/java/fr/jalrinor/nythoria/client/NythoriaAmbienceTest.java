/*
 * Drives the client tick by tick with a player first in the nythoria biome and then outside it,
 * reading volumes from the sound manager. The cave loop starts at 0.01 and gains 0.01 per tick up
 * to 1. It sinks to 0.3 once the biome music plays. After the player leaves it falls by 0.02 per
 * tick until it stops. Addition sounds play at full volume alone, but under music they play as a
 * quiet 0.35 copy with no attenuation.
 */
package fr.jalrinor.nythoria.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import fr.jalrinor.nythoria.Nythoria;
import fr.jalrinor.nythoria.NythoriaSounds;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.Music;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class NythoriaAmbienceTest {
	final Minecraft mc = Minecraft.getInstance();

	@Test
	void caveLoopFadesInDipsUnderTheBiomeMusicAndFadesOutAfterLeaving() {
		ServerLevel world = Launcher.start(Nythoria.class, true, Set.of()).server().getLevel(NythoriaBiomes.NYTHORIA);
		SoundManager sounds = mc.getSoundManager();
		ClientLevel inside = new ClientLevel(NythoriaBiomes.NYTHORIA, -64, 320);
		// The client level reads its biomes from the server level, so the player stands in the
		// server's nythoria biome.
		inside.setBiomes(world::getBiome);
		mc.level = inside;
		mc.player = new LocalPlayer(inside);
		tick(1);
		SoundInstance loop = last(sounds.played());
		assertEquals(NythoriaSounds.CAVE_LOOP.getId(), loop.getLocation());
		assertTrue(loop.isLooping());
		assertEquals(0.01F, loop.getVolume(), 1E-4F);
		tick(50);
		assertEquals(0.5F, loop.getVolume(), 1E-3F, "fading in");
		tick(50);
		assertEquals(1F, loop.getVolume(), 1E-3F);

		// The biome's music comes in its time; its additions come now and then, as they are while no music plays.
		Music music = new Music(NythoriaSounds.MUSIC, 0, 0, true);
		// those of the tick the music starts in come after it, so only the ones before are counted
		int before = 0;
		// Runs at most 30000 ticks; if the music never starts, the assertion below fails.
		for (int i = 0; i < 30000 && !mc.getMusicManager().isPlayingMusic(music); i++) {
			before = additions(sounds).size();
			tick(1);
		}
		assertTrue(mc.getMusicManager().isPlayingMusic(music), "the biome's music plays");
		List<SoundInstance> alone = additions(sounds).subList(0, before);
		assertFalse(alone.isEmpty());
		assertTrue(alone.stream().allMatch(s -> s.getVolume() == 1F), "without music, played as they are");
		tick(70);
		// Going from 1 to 0.3 in 70 ticks is the same 0.01 per tick as the fade-in.
		assertEquals(0.3F, loop.getVolume(), 1E-3F, "under the music");
		for (int i = 0; i < 3000 && additions(sounds).size() == alone.size(); i++)
			tick(1);
		SoundInstance quiet = last(additions(sounds));
		assertEquals(0.35F, quiet.getVolume(), 1E-6F, "a quiet copy while the music plays");
		assertEquals(SoundInstance.Attenuation.NONE, quiet.getAttenuation());
		assertTrue(quiet.isRelative());

		mc.level = new ClientLevel(Level.OVERWORLD, -64, 320);
		mc.level.setBiomes(pos -> Holder.direct(new Biome(0xC0D8FF, List.of())));
		tick(5);
		// 0.3 minus 5 ticks of 0.02 gives 0.2; the 12 ticks after take it past zero, and the loop
		// is no longer active.
		assertEquals(0.2F, loop.getVolume(), 1E-3F, "fading out");
		tick(12);
		assertFalse(sounds.isActive(loop), "stopped after leaving");
		// Only one loop was ever played, so none was started again outside the biome.
		assertEquals(1, sounds.played().stream().filter(s -> s.getLocation().equals(loop.getLocation())).count(), "no new loop outside");
	}

	private static List<SoundInstance> additions(SoundManager sounds) {
		return sounds.played().stream().filter(s -> s.getLocation().equals(NythoriaSounds.CAVE_ADDITIONS.getId())).toList();
	}

	private void tick(int n) {
		for (int i = 0; i < n; i++)
			mc.tick();
	}

	private static SoundInstance last(List<SoundInstance> played) {
		return played.get(played.size() - 1);
	}
}
