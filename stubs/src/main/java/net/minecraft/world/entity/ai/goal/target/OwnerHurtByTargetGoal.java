// Stand-in for Minecraft's OwnerHurtByTargetGoal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** A tame animal targets whatever last hurt its owner, if it wants to. */
public class OwnerHurtByTargetGoal extends TargetGoal {
	private final TamableAnimal tameAnimal;
	private LivingEntity ownerLastHurtBy;
	private int timestamp;

	public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
		super(tameAnimal, false);
		this.tameAnimal = tameAnimal;
		setFlags(EnumSet.of(Flag.TARGET));
	}

	@Override
	public boolean canUse() {
		if (!tameAnimal.isTame() || tameAnimal.isOrderedToSit())
			return false;
		LivingEntity owner = tameAnimal.getOwner();
		if (owner == null)
			return false;
		ownerLastHurtBy = culprit(owner);
		return ownerLastHurtBy != null && culpritTimestamp(owner) != timestamp
				&& canAttack(ownerLastHurtBy) && tameAnimal.wantsToAttack(ownerLastHurtBy, owner);
	}

	@Override
	public void start() {
		mob.setTarget(ownerLastHurtBy);
		targetMob = ownerLastHurtBy;
		LivingEntity owner = tameAnimal.getOwner();
		if (owner != null)
			timestamp = culpritTimestamp(owner);
		super.start();
	}

	/** The mob to go after: the one that last hurt the owner. */
	protected LivingEntity culprit(LivingEntity owner) {
		return owner.getLastHurtByMob();
	}

	/** When {@link #culprit} last changed. */
	protected int culpritTimestamp(LivingEntity owner) {
		return owner.getLastHurtByMobTimestamp();
	}
}
