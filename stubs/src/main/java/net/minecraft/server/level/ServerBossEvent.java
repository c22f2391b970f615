// Stand-in for Minecraft's ServerBossEvent, written from Nythoria's calls; not the real class.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar on the server, shown to the players added to it. */
public class ServerBossEvent extends BossEvent {
	private final Set<ServerPlayer> players = new LinkedHashSet<>();

	public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
		super(name, color, overlay);
	}

	/** Shows the bar to the player. */
	public void addPlayer(ServerPlayer player) {
		if (players.add(player))
			player.bossBars.add(this);
	}

	public void removePlayer(ServerPlayer player) {
		if (players.remove(player))
			player.bossBars.remove(this);
	}
}
