// Stand-in for Minecraft's FloatGoal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

/** Keeps a mob swimming up while it is in water. */
public class FloatGoal extends Goal {
	private final Mob mob;

	public FloatGoal(Mob mob) {
		this.mob = mob;
		setFlags(EnumSet.of(Flag.JUMP));
	}

	@Override
	public boolean canUse() {
		return mob.isInWater();
	}

	@Override
	public boolean requiresUpdateEveryTick() {
		return true;
	}

	/** A stroke upward (the motion is recorded; nothing moves without physics). */
	@Override
	public void tick() {
		if (mob.getRandom().nextFloat() < 0.8F)
			mob.setDeltaMovement(mob.getDeltaMovement().add(0.0, 0.04, 0.0));
	}
}
