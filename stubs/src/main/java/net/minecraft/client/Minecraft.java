// Stand-in for Minecraft's Minecraft (the client), written from Nythoria's calls; not the real class.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client: the level and player it shows (null until a test or run sets them), the camera
 * through the game renderer, a sound manager that records what it plays and the music manager.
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

	/** One client tick as the game runs it: the sounds tick, then ClientTickEvent.Post fires on the game bus. */
	public void tick() {
		soundManager.tick();
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}
}
