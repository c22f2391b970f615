// Stand-in for Minecraft's HurtByTargetGoal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;

/** Targets whatever last hurt the mob; may alert nearby mobs of its kind to do the same. */
public class HurtByTargetGoal extends TargetGoal {
	private final Class<?>[] toIgnoreDamage;
	private boolean alertSameType;
	private Class<?>[] toIgnoreAlert;
	private int timestamp;

	public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
		super(mob, true);
		this.toIgnoreDamage = toIgnoreDamage;
		setFlags(EnumSet.of(Flag.TARGET));
	}

	@Override
	public boolean canUse() {
		LivingEntity attacker = mob.getLastHurtByMob();
		if (attacker == null || mob.getLastHurtByMobTimestamp() == timestamp)
			return false;
		for (Class<?> ignored : toIgnoreDamage)
			if (ignored.isAssignableFrom(attacker.getClass()))
				return false;
		return canAttack(attacker, false);
	}

	/** Alerts nearby mobs of this mob's class, except those of the classes given. */
	public HurtByTargetGoal setAlertOthers(Class<?>... toIgnoreAlert) {
		this.alertSameType = true;
		this.toIgnoreAlert = toIgnoreAlert;
		return this;
	}

	@Override
	public void start() {
		mob.setTarget(mob.getLastHurtByMob());
		targetMob = mob.getTarget();
		timestamp = mob.getLastHurtByMobTimestamp();
		if (alertSameType)
			alertOthers();
		super.start();
	}

	protected void alertOthers() {
		double range = getFollowDistance();
		for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(range, 10.0, range))) {
			if (other == mob || other.getTarget() != null)
				continue;
			if (mob instanceof TamableAnimal tame && tame.getOwner() != ((TamableAnimal) other).getOwner())
				continue;
			boolean ignored = false;
			for (Class<?> type : toIgnoreAlert)
				if (other.getClass() == type)
					ignored = true;
			if (!ignored)
				other.setTarget(mob.getLastHurtByMob());
		}
	}
}
