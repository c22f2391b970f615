// Stand-in for Minecraft's AmbientAdditionsSettings, written from Nythoria's biome data; not the real class.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/** A biome's additions: a sound the client plays, on each tick, with this chance while the player is in the biome. */
public class AmbientAdditionsSettings {
	private final Holder<SoundEvent> soundEvent;
	private final double tickChance;

	public AmbientAdditionsSettings(Holder<SoundEvent> soundEvent, double tickChance) {
		this.soundEvent = soundEvent;
		this.tickChance = tickChance;
	}

	public Holder<SoundEvent> getSoundEvent() {
		return soundEvent;
	}

	public double getTickChance() {
		return tickChance;
	}
}
