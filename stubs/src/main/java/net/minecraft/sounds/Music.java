// Stand-in for Minecraft's Music, written from Nythoria's calls; not the real class.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

/** A music track with its delays before it may play again. */
public class Music {
	private final Holder<SoundEvent> event;
	private final int minDelay;
	private final int maxDelay;
	private final boolean replaceCurrentMusic;

	public Music(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
		this.event = event;
		this.minDelay = minDelay;
		this.maxDelay = maxDelay;
		this.replaceCurrentMusic = replaceCurrentMusic;
	}

	public Holder<SoundEvent> getEvent() {
		return event;
	}

	public int getMinDelay() {
		return minDelay;
	}

	public int getMaxDelay() {
		return maxDelay;
	}

	@Override
	public String toString() {
		return "Music[" + event.unwrapKey().map(k -> k.location().toString()).orElse("?") + ", delay " + minDelay + "-" + maxDelay
				+ (replaceCurrentMusic ? ", replaces" : "") + "]";
	}
}
