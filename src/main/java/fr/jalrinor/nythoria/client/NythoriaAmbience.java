/*
 * Client-side handlers that keep a looping cave sound playing while the player is in the Nythoria
 * dimension and lower it while the mod's music plays. The tick handler watches the current Loop
 * and starts a new one whenever none is alive in the dimension. Each Loop then fades its own
 * volume: in, toward a quieter level under music, and out after the player leaves. The sound event
 * handler makes cave-addition sounds quiet and non-positional while that music is playing.
 */
package fr.jalrinor.nythoria.client;

import fr.jalrinor.nythoria.NythoriaSounds;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

@EventBusSubscriber(modid = "nythoria", value = Dist.CLIENT)
public final class NythoriaAmbience {

	private static Loop loop;
	private static Music music;
	private static int inactive;

	private NythoriaAmbience() {
	}

	static boolean musicPlaying() {
		// The Music value is built on first use and then reused for every isPlayingMusic check.
		if (music == null) {
			music = new Music(NythoriaSounds.MUSIC, 0, 0, true);
		}
		return Minecraft.getInstance().getMusicManager().isPlayingMusic(music);
	}

	static boolean inDimension() {
		Minecraft mc = Minecraft.getInstance();
		return mc.level != null && mc.player != null && mc.level.dimension() == NythoriaBiomes.NYTHORIA;
	}

	@SubscribeEvent
	public static void tick(ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		// A loop that is not stopped but that the sound manager does not report as active for more
		// than 40 consecutive ticks is dropped. This lets the next check start a replacement.
		if (loop == null || loop.isStopped() || mc.getSoundManager().isActive(loop)) {
			inactive = 0;
		} else if (++inactive > 40) {
			loop = null;
		}
		// Only one loop is created at a time. The new one starts at volume 0.01 and fades up in
		// its own tick.
		if (inDimension() && (loop == null || loop.isStopped())) {
			inactive = 0;
			loop = new Loop();
			mc.getSoundManager().play(loop);
		}
	}

	@SubscribeEvent
	public static void onSound(PlaySoundEvent event) {
		SoundInstance sound = event.getSound();
		if (sound == null || !sound.getLocation().equals(NythoriaSounds.CAVE_ADDITIONS.getId()) || !musicPlaying())
			return;
		// Replaces the sound with an ambient copy at volume 0.35 with no attenuation and relative
		// positioning, so it is heard at the listener rather than at its source.
		event.setSound(new SimpleSoundInstance(sound.getLocation(), SoundSource.AMBIENT, 0.35F, 1.0F, SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.NONE, 0.0D, 0.0D, 0.0D, true));
	}

	static final class Loop extends AbstractTickableSoundInstance {

		private float level;

		Loop() {
			super(NythoriaSounds.CAVE_LOOP.get(), SoundSource.AMBIENT, SoundInstance.createUnseededRandom());
			this.looping = true;
			this.delay = 0;
			this.relative = true;
			this.attenuation = SoundInstance.Attenuation.NONE;
			this.volume = 0.01F;
		}

		@Override
		public void tick() {
			if (!inDimension()) {
				// Fades out at 0.02 per tick, so a loop at full level stops after 50 ticks outside
				// the dimension.
				this.level -= 0.02F;
				if (this.level <= 0.0F) {
					this.stop();
					return;
				}
			} else {
				float target = musicPlaying() ? 0.3F : 1.0F;
				// Moves toward target by at most 0.01 per tick, so going from 0 to 1 takes 100
				// ticks. While the music plays, the target drops to 0.3.
				this.level += Math.max(-0.01F, Math.min(0.01F, target - this.level));
			}
			// The volume never drops below 0.01 while the loop lives.
			this.volume = Math.max(0.01F, this.level);
		}

		@Override
		public boolean canStartSilent() {
			return true;
		}
	}
}
