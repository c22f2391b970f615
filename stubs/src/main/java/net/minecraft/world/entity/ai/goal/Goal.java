// Stand-in for Minecraft's Goal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/**
 * One behaviour of a mob. Its GoalSelector starts it when {@link #canUse()} holds and its flags
 * are free, ticks it while {@link #canContinueToUse()} holds, then stops it.
 */
public abstract class Goal {
	private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

	public abstract boolean canUse();

	public boolean canContinueToUse() {
		return canUse();
	}

	/** Whether a goal of better priority may take this one's flags. */
	public boolean isInterruptable() {
		return true;
	}

	public void start() {
	}

	public void stop() {
	}

	/** Whether {@link #tick()} runs on every tick, not every other one. */
	public boolean requiresUpdateEveryTick() {
		return false;
	}

	public void tick() {
	}

	public void setFlags(EnumSet<Flag> flags) {
		this.flags.clear();
		this.flags.addAll(flags);
	}

	public EnumSet<Flag> getFlags() {
		return flags;
	}

	/** A delay in ticks, halved when the goal is ticked every other tick. */
	protected int adjustedTickDelay(int ticks) {
		return requiresUpdateEveryTick() ? ticks : (ticks + 1) / 2;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

	/** What a goal controls; two running goals never share one. */
	public enum Flag {
		MOVE,
		LOOK,
		JUMP,
		TARGET
	}
}
