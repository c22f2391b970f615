// Stand-in for Minecraft's TemptGoal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Ingredient;

/** Follows the nearest player within 10 blocks who holds a tempting item; rests 100 ticks after. */
public class TemptGoal extends Goal {
	protected final PathfinderMob mob;
	private final double speedModifier;
	private final Ingredient items;
	private final boolean canScare;
	protected Player player;
	private int calmDown;

	public TemptGoal(PathfinderMob mob, double speedModifier, Ingredient items, boolean canScare) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		this.items = items;
		this.canScare = canScare;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		if (calmDown > 0) {
			calmDown--;
			return false;
		}
		player = null;
		double best = 100.0;
		for (Player p : mob.level().getEntitiesOfClass(Player.class, mob.getBoundingBox().inflate(10.0, 7.0, 10.0))) {
			double d = mob.distanceToSqr(p);
			if (!p.isSpectator() && d < best && (items.test(p.getMainHandItem()) || items.test(p.getOffhandItem()))) {
				best = d;
				player = p;
			}
		}
		return player != null;
	}

	@Override
	public boolean canContinueToUse() {
		// canScare is ignored in this stub; in Minecraft, when it is set, the goal ends while the
		// player is within 6 blocks if they move or turn more than a little.
		return canUse();
	}

	@Override
	public void stop() {
		player = null;
		mob.getNavigation().stop();
		calmDown = adjustedTickDelay(100);
	}

	@Override
	public void tick() {
		mob.getLookControl().setLookAt(player, mob.getMaxHeadYRot() + 20, mob.getMaxHeadXRot());
		if (mob.distanceToSqr(player) < 6.25)
			mob.getNavigation().stop();
		else
			mob.getNavigation().moveTo(player, speedModifier);
	}
}
