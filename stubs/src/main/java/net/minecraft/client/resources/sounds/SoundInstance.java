// Stand-in for Minecraft's SoundInstance, written from Nythoria's calls; not the real class.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/** A sound the client is asked to play: what, how loud, how it is heard. */
public interface SoundInstance {
	static RandomSource createUnseededRandom() {
		return RandomSource.create();
	}

	ResourceLocation getLocation();

	float getVolume();

	boolean isLooping();

	boolean isRelative();

	Attenuation getAttenuation();

	/** Whether the sound may start at volume 0. */
	default boolean canStartSilent() {
		return false;
	}

	enum Attenuation {
		NONE,
		LINEAR
	}
}
