// Stand-in for Minecraft's TickableSoundInstance, written from Nythoria's calls; not the real class.
package net.minecraft.client.resources.sounds;

/** A sound the sound manager ticks while it plays, until it reports itself stopped. */
public interface TickableSoundInstance extends SoundInstance {
	boolean isStopped();

	void tick();
}
