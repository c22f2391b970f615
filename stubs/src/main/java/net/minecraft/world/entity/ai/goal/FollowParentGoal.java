// Stand-in for Minecraft's FollowParentGoal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.animal.Animal;

/** A baby walks after the nearest adult of its class when more than 3 blocks away. */
public class FollowParentGoal extends Goal {
	private final Animal animal;
	private final double speedModifier;
	private Animal parent;
	private int timeToRecalcPath;

	public FollowParentGoal(Animal animal, double speedModifier) {
		this.animal = animal;
		this.speedModifier = speedModifier;
	}

	@Override
	public boolean canUse() {
		if (animal.getAge() >= 0)
			return false;
		Animal best = null;
		double bestDist = Double.MAX_VALUE;
		for (Animal other : animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(8.0, 4.0, 8.0))) {
			double d = animal.distanceToSqr(other);
			if (other.getAge() >= 0 && d <= bestDist) {
				bestDist = d;
				best = other;
			}
		}
		if (best == null || bestDist < 9.0)
			return false;
		parent = best;
		return true;
	}

	@Override
	public boolean canContinueToUse() {
		if (animal.getAge() >= 0 || !parent.isAlive())
			return false;
		double d = animal.distanceToSqr(parent);
		return d >= 9.0 && d <= 256.0;
	}

	@Override
	public void start() {
		timeToRecalcPath = 0;
	}

	@Override
	public void stop() {
		parent = null;
	}

	@Override
	public void tick() {
		if (--timeToRecalcPath <= 0) {
			timeToRecalcPath = adjustedTickDelay(10);
			animal.getNavigation().moveTo(parent, speedModifier);
		}
	}
}
