// Stand-in for Minecraft's BreedGoal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;

/** An animal in love walks to a mate within 8 blocks; after 60 ticks together they breed. */
public class BreedGoal extends Goal {
	protected final Animal animal;
	private final Class<? extends Animal> partnerClass;
	private final double speedModifier;
	protected Animal partner;
	private int loveTime;

	public BreedGoal(Animal animal, double speedModifier) {
		this(animal, speedModifier, animal.getClass());
	}

	public BreedGoal(Animal animal, double speedModifier, Class<? extends Animal> partnerClass) {
		this.animal = animal;
		this.speedModifier = speedModifier;
		this.partnerClass = partnerClass;
		setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean canUse() {
		if (!animal.isInLove())
			return false;
		partner = freePartner();
		return partner != null;
	}

	@Override
	public boolean canContinueToUse() {
		return partner.isAlive() && partner.isInLove() && loveTime < 60;
	}

	@Override
	public void stop() {
		partner = null;
		loveTime = 0;
	}

	@Override
	public void tick() {
		animal.getLookControl().setLookAt(partner, 10.0F, animal.getMaxHeadXRot());
		animal.getNavigation().moveTo(partner, speedModifier);
		loveTime++;
		if (loveTime >= adjustedTickDelay(60) && animal.distanceToSqr(partner) < 9.0
				&& animal.level() instanceof ServerLevel level)
			animal.spawnChildFromBreeding(level, partner);
	}

	private Animal freePartner() {
		Animal best = null;
		double bestDist = Double.MAX_VALUE;
		// Candidates here are only the animals of the partner class in the bounding box grown by 8
		// that canMate; Minecraft's BreedGoal also passes them through a partner targeting test
		// with an 8-block range.
		for (Animal other : animal.level().getEntitiesOfClass(partnerClass, animal.getBoundingBox().inflate(8.0))) {
			double d = animal.distanceToSqr(other);
			if (animal.canMate(other) && d < bestDist) {
				bestDist = d;
				best = other;
			}
		}
		return best;
	}
}
