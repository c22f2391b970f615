// Stand-in for Minecraft's SoundManager, written from Nythoria's calls; not the real class.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Records what it is asked to play; no audio. play() first lets PlaySoundEvent
 * listeners on the game bus replace or drop the sound. Tickable sounds stay active and are ticked
 * by tick() until they stop; other sounds are active until the next tick, as the stand-in knows
 * no sound lengths.
 */
public class SoundManager {
	private final List<SoundInstance> played = new ArrayList<>();
	private final List<SoundInstance> active = new ArrayList<>();

	public void play(SoundInstance sound) {
		PlaySoundEvent event = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound));
		SoundInstance toPlay = event.getSound();
		if (toPlay == null)
			return;
		if (toPlay.getVolume() <= 0.0F && !toPlay.canStartSilent())
			return;
		played.add(toPlay);
		active.add(toPlay);
	}

	public boolean isActive(SoundInstance sound) {
		return active.contains(sound);
	}

	/** One client tick: ticks the playing tickable sounds and drops those that ended. */
	public void tick() {
		for (SoundInstance sound : List.copyOf(active)) {
			if (sound instanceof TickableSoundInstance tickable) {
				if (!tickable.isStopped())
					tickable.tick();
				if (tickable.isStopped())
					active.remove(sound);
			} else if (!sound.isLooping()) {
				active.remove(sound);
			}
		}
	}

	/** Every sound started, in order. */
	public List<SoundInstance> played() {
		return List.copyOf(played);
	}
}
