// Stand-in for Minecraft's MusicManager, written from Nythoria's calls; not the real class.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/**
 * Knows which music track plays and starts the music of the biome the player is in through the
 * sound manager; no audio. A track plays until stopped, as the stand-in knows no sound lengths.
 */
public class MusicManager {
	private final RandomSource random = RandomSource.create();
	private Music current;
	/** Ticks left before the next track; negative while no wait is drawn. */
	private int nextSongDelay = -1;

	/**
	 * One client tick: while no track plays and the player is in a biome with music, waits a delay
	 * drawn between that music's own, then plays it.
	 */
	public void tick() {
		Minecraft mc = Minecraft.getInstance();
		if (current != null || mc.level == null || mc.player == null)
			return;
		Music music = mc.level.getBiome(mc.player.blockPosition()).value().getBackgroundMusic().orElse(null);
		if (music == null)
			return;
		if (nextSongDelay < 0)
			nextSongDelay = music.getMinDelay() + random.nextInt(music.getMaxDelay() - music.getMinDelay() + 1);
		else if (nextSongDelay-- == 0)
			startPlaying(music);
	}

	public void startPlaying(Music music) {
		current = music;
		Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(music.getEvent().value().getLocation(), SoundSource.MUSIC, 1.0F, 1.0F,
				SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.NONE, 0.0D, 0.0D, 0.0D, true));
	}

	public void stopPlaying() {
		current = null;
		nextSongDelay = -1;
	}

	/** Whether the playing track is this music's sound. */
	public boolean isPlayingMusic(Music music) {
		return current != null && current.getEvent().value().getLocation().equals(music.getEvent().value().getLocation());
	}
}
