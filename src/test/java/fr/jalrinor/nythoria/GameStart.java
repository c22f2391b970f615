package fr.jalrinor.nythoria;

import java.util.Set;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import standin.Launcher;

/**
 * The mod started once per test JVM through the launcher, as the game starts it.
 */
public final class GameStart {

	private GameStart() {
	}

	/** Starts the mod as a dedicated server (no-op once started) and returns its server. */
	public static MinecraftServer server() {
		return Launcher.start(Nythoria.class, false, Set.of()).server();
	}

	public static ServerLevel overworld() {
		return server().overworld();
	}

	public static ServerLevel nythoria() {
		return server().getLevel(fr.jalrinor.nythoria.worldgen.NythoriaBiomes.NYTHORIA);
	}

	public static ServerLevel level(net.minecraft.resources.ResourceKey<Level> key) {
		return server().getLevel(key);
	}
}
