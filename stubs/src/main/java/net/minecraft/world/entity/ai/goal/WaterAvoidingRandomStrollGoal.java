// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

/** About once in 120 ticks, walks to a random dry spot within 10 blocks where the mob can stand: two free blocks over a solid one. */
public class WaterAvoidingRandomStrollGoal extends Goal {
	protected final PathfinderMob mob;
	protected final double speedModifier;
	private double wantedX;
	private double wantedY;
	private double wantedZ;

	public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
		this.mob = mob;
		this.speedModifier = speedModifier;
		setFlags(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean canUse() {
		if (mob.getRandom().nextInt(adjustedTickDelay(120)) != 0)
			return false;
		for (int tries = 0; tries < 10; tries++) {
			BlockPos pos = mob.blockPosition().offset(mob.getRandom().nextInt(21) - 10, mob.getRandom().nextInt(15) - 7,
					mob.getRandom().nextInt(21) - 10);
			if (mob.isWithinRestriction(pos) && mob.level().getBlockState(pos).getFluidState().isEmpty() && free(pos) && free(pos.above())
					&& !free(pos.below())) {
				wantedX = pos.getX() + 0.5;
				wantedY = pos.getY();
				wantedZ = pos.getZ() + 0.5;
				return true;
			}
		}
		return false;
	}

	private boolean free(BlockPos pos) {
		return mob.level().getBlockState(pos).getCollisionShape(mob.level(), pos).isEmpty();
	}

	@Override
	public boolean canContinueToUse() {
		return !mob.getNavigation().isDone();
	}

	@Override
	public void start() {
		mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier);
	}

	@Override
	public void stop() {
		mob.getNavigation().stop();
	}
}
