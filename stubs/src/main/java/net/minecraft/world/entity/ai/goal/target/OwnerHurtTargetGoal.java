// Stand-in for Minecraft's OwnerHurtTargetGoal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** A tame animal targets whatever its owner last hurt, if it wants to (OwnerHurtByTargetGoal's logic). */
public class OwnerHurtTargetGoal extends OwnerHurtByTargetGoal {
	public OwnerHurtTargetGoal(TamableAnimal tameAnimal) {
		super(tameAnimal);
	}

	@Override
	protected LivingEntity culprit(LivingEntity owner) {
		return owner.getLastHurtMob();
	}

	@Override
	protected int culpritTimestamp(LivingEntity owner) {
		return owner.getLastHurtMobTimestamp();
	}
}
