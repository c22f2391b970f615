// Stand-in for Minecraft's TradeWithPlayerGoal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;

/** Holds a trading villager still while its customer is near; the trade ends when the goal does. */
public class TradeWithPlayerGoal extends Goal {
	private final AbstractVillager mob;

	public TradeWithPlayerGoal(AbstractVillager mob) {
		this.mob = mob;
		setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		if (!mob.isAlive() || mob.isInWater())
			return false;
		Player player = mob.getTradingPlayer();
		return player != null && mob.distanceToSqr(player) <= 16.0;
	}

	@Override
	public void start() {
		mob.getNavigation().stop();
	}

	@Override
	public void stop() {
		mob.setTradingPlayer(null);
	}
}
