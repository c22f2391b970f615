// Stand-in for Minecraft's NearestAttackableTargetGoal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Now and then (1 in randomInterval), targets the nearest fit entity of a class. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
	protected final Class<T> targetType;
	protected final int randomInterval;
	private final Predicate<LivingEntity> selector;
	protected LivingEntity target;

	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
		this(mob, targetType, 10, mustSee, false, null);
	}

	public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
			Predicate<LivingEntity> selector) {
		super(mob, mustSee, mustReach);
		this.targetType = targetType;
		this.randomInterval = reducedTickDelay(randomInterval);
		this.selector = selector;
		setFlags(EnumSet.of(Flag.TARGET));
	}

	private static int reducedTickDelay(int ticks) {
		return (ticks + 1) / 2;
	}

	@Override
	public boolean canUse() {
		if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0)
			return false;
		findTarget();
		return target != null;
	}

	protected void findTarget() {
		double range = getFollowDistance();
		target = null;
		double best = Double.MAX_VALUE;
		// Every target class, players included, is searched in this box, 4 blocks up and down;
		// Minecraft finds players with a nearest-player search bounded only by the follow range.
		for (T candidate : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, 4.0, range))) {
			if (selector != null && !selector.test(candidate))
				continue;
			double d = mob.distanceToSqr(candidate);
			if (d < best && canAttack(candidate)) {
				best = d;
				target = candidate;
			}
		}
	}

	@Override
	public void start() {
		mob.setTarget(target);
		targetMob = target;
		super.start();
	}
}
