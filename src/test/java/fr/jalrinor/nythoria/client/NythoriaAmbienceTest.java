package fr.jalrinor.nythoria.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import fr.jalrinor.nythoria.Nythoria;
import fr.jalrinor.nythoria.NythoriaSounds;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.Launcher;

class NythoriaAmbienceTest {
	final Minecraft mc = Minecraft.getInstance();

	@Test
	void caveLoopFadesInDipsUnderTheMusicAndFadesOutAfterLeaving() {
		Launcher.start(Nythoria.class, true, Set.of());
		SoundManager sounds = mc.getSoundManager();
		ClientLevel inside = new ClientLevel(NythoriaBiomes.NYTHORIA, -64, 320);
		mc.level = inside;
		mc.player = new LocalPlayer(inside);
		tick(1);
		assertEquals(1, sounds.played().size());
		SoundInstance loop = sounds.played().get(0);
		assertEquals(NythoriaSounds.CAVE_LOOP.getId(), loop.getLocation());
		assertTrue(loop.isLooping());
		assertEquals(0.01F, loop.getVolume(), 1E-4F);
		tick(50);
		assertEquals(0.5F, loop.getVolume(), 1E-3F, "fading in");
		tick(50);
		assertEquals(1F, loop.getVolume(), 1E-3F);

		mc.getMusicManager().startPlaying(new Music(NythoriaSounds.MUSIC, 0, 0, true));
		tick(70);
		assertEquals(0.3F, loop.getVolume(), 1E-3F, "under the music");
		SoundInstance additions = new SimpleSoundInstance(NythoriaSounds.CAVE_ADDITIONS.getId(), SoundSource.AMBIENT, 1F, 1F,
				SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.LINEAR, 8, 40, 8, false);
		sounds.play(additions);
		SoundInstance quiet = last(sounds.played());
		assertEquals(additions.getLocation(), quiet.getLocation());
		assertEquals(0.35F, quiet.getVolume(), 1E-6F, "a quiet copy while the music plays");
		assertEquals(SoundInstance.Attenuation.NONE, quiet.getAttenuation());
		assertTrue(quiet.isRelative());
		mc.getMusicManager().stopPlaying();
		sounds.play(additions);
		assertSame(additions, last(sounds.played()), "without music, played as it is");

		mc.level = new ClientLevel(Level.OVERWORLD, -64, 320);
		tick(5);
		assertEquals(0.2F, loop.getVolume(), 1E-3F, "fading out");
		tick(12);
		assertFalse(sounds.isActive(loop), "stopped after leaving");
		assertEquals(3, sounds.played().size(), "no new loop outside");
	}

	private void tick(int n) {
		for (int i = 0; i < n; i++)
			mc.tick();
	}

	private static SoundInstance last(List<SoundInstance> played) {
		return played.get(played.size() - 1);
	}
}
