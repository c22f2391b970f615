// Stand-in for Minecraft's SoundInstance, written from Nythoria's calls; not the real class.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound the client is asked to play: what, where, how loud. */
public interface SoundInstance {
	static RandomSource createUnseededRandom() {
		return RandomSource.create();
	}

	ResourceLocation getLocation();

	SoundSource getSource();

	float getVolume();

	float getPitch();

	boolean isLooping();

	boolean isRelative();

	int getDelay();

	Attenuation getAttenuation();

	double getX();

	double getY();

	double getZ();

	/** Whether the sound may start at volume 0. */
	default boolean canStartSilent() {
		return false;
	}

	enum Attenuation {
		NONE,
		LINEAR
	}
}
