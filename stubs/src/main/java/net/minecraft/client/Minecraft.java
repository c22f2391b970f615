// Stand-in for Minecraft's Minecraft (the client), written from Nythoria's calls; not the real class.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client: the level and player it shows (null until a test or run sets them), the camera
 * through the game renderer, a sound manager that records what it plays and the music manager,
 * which plays the music of the biome the player is in.
 */
public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public ClientLevel level;
	public LocalPlayer player;
	public final GameRenderer gameRenderer = new GameRenderer();
	private final SoundManager soundManager = new SoundManager();
	private final MusicManager musicManager = new MusicManager();

	private Minecraft() {
	}

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public MusicManager getMusicManager() {
		return musicManager;
	}

	/**
	 * One client tick as the game runs it: the sounds tick, the music manager plays the biome's music in its
	 * time, the biome's additions sound plays with its tick chance, then ClientTickEvent.Post fires on the game bus.
	 */
	public void tick() {
		soundManager.tick();
		musicManager.tick();
		if (level != null && player != null)
			level.getBiome(player.blockPosition()).value().getAmbientAdditions().ifPresent(additions -> {
				if (level.random.nextDouble() < additions.getTickChance())
					soundManager.play(new SimpleSoundInstance(additions.getSoundEvent().value().getLocation(), SoundSource.AMBIENT, 1.0F, 1.0F,
							SoundInstance.createUnseededRandom(), false, 0, SoundInstance.Attenuation.NONE, 0.0D, 0.0D, 0.0D, true));
			});
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}
}
