// Stand-in for Minecraft's AbstractSoundInstance, written from Nythoria's calls; not the real class.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound instance's plain fields (only those something reads; there is no audio). */
public abstract class AbstractSoundInstance implements SoundInstance {
	protected final ResourceLocation location;
	protected float volume = 1.0F;
	protected boolean looping;
	protected int delay;
	protected SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;
	protected boolean relative;

	protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
		this(sound.getLocation(), source, random);
	}

	protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
		this.location = location;
	}

	@Override
	public ResourceLocation getLocation() {
		return location;
	}

	@Override
	public float getVolume() {
		return volume;
	}

	@Override
	public boolean isLooping() {
		return looping;
	}

	@Override
	public boolean isRelative() {
		return relative;
	}

	@Override
	public SoundInstance.Attenuation getAttenuation() {
		return attenuation;
	}
}
