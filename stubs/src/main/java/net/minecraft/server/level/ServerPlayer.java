// Stand-in for Minecraft's ServerPlayer, written from Nythoria's calls; not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** A player on the server, with its game mode. */
public class ServerPlayer extends Player {
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	private final PlayerAdvancements advancements = new PlayerAdvancements();
	/** The boss bars the player is shown, as its client would list them. */
	final List<BossEvent> bossBars = new ArrayList<>();

	public ServerPlayer(ServerLevel level) {
		super(level);
	}

	public PlayerAdvancements getAdvancements() {
		return advancements;
	}

	/** The boss bars shown to this player, in the order they were added. */
	public List<BossEvent> bossBars() {
		return Collections.unmodifiableList(bossBars);
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) level();
	}

	/** Switches the game mode; false if the player already was in it. */
	public boolean setGameMode(GameType type) {
		return gameMode.changeGameModeForPlayer(type);
	}

	GameType currentGameType() {
		return gameType();
	}

	void applyGameType(GameType type) {
		setGameType(type);
	}
}
