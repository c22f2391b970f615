// Stand-in for Minecraft's TargetGoal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * A goal that picks the mob's target. It keeps the target while it lives, may be attacked, stays
 * within follow range and (if sight is needed) is not out of sight for 60 ticks.
 */
public abstract class TargetGoal extends Goal {
	protected final Mob mob;
	protected final boolean mustSee;
	private final boolean mustReach;
	protected LivingEntity targetMob;
	private int unseenTicks;

	public TargetGoal(Mob mob, boolean mustSee) {
		this(mob, mustSee, false);
	}

	public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
		this.mob = mob;
		this.mustSee = mustSee;
		this.mustReach = mustReach;
	}

	@Override
	public boolean canContinueToUse() {
		LivingEntity target = mob.getTarget();
		if (target == null)
			target = targetMob;
		if (target == null || !mob.canAttack(target) || !target.isAlive())
			return false;
		double range = getFollowDistance();
		if (mob.distanceToSqr(target) > range * range)
			return false;
		if (mustSee) {
			if (mob.hasLineOfSight(target))
				unseenTicks = 0;
			else if (++unseenTicks > adjustedTickDelay(60))
				return false;
		}
		mob.setTarget(target);
		return true;
	}

	protected double getFollowDistance() {
		return mob.getAttribute(Attributes.FOLLOW_RANGE) == null ? 16.0 : mob.getAttributeValue(Attributes.FOLLOW_RANGE);
	}

	@Override
	public void start() {
		unseenTicks = 0;
	}

	@Override
	public void stop() {
		mob.setTarget(null);
		targetMob = null;
	}

	/** Whether {@code target} is a fit target: alive, attackable, in range, seen if needed. */
	protected boolean canAttack(LivingEntity target) {
		return canAttack(target, mustSee);
	}

	protected boolean canAttack(LivingEntity target, boolean checkSight) {
		if (target == null || target == mob || !target.isAlive() || !mob.canAttack(target))
			return false;
		if (target instanceof Player player && (player.isCreative() || player.isSpectator()))
			return false;
		if (!mob.isWithinRestriction(target.blockPosition()))
			return false;
		double range = getFollowDistance();
		if (mob.distanceToSqr(target) > range * range)
			return false;
		return !checkSight || mob.hasLineOfSight(target);
	}
}
