// Stand-in for Minecraft's MusicManager, written from Nythoria's calls; not the real class.
package net.minecraft.client.sounds;

import net.minecraft.sounds.Music;

/** Knows which music track plays; no audio. */
public class MusicManager {
	private Music current;

	public void startPlaying(Music music) {
		current = music;
	}

	public void stopPlaying() {
		current = null;
	}

	/** Whether the playing track is this music's sound. */
	public boolean isPlayingMusic(Music music) {
		return current != null && current.getEvent().value().getLocation().equals(music.getEvent().value().getLocation());
	}
}
