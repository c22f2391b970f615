// Stand-in for Minecraft's GoalSelector, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A mob's goals by priority (lower runs first). Each full tick stops the running goals that may
 * not continue, starts the usable goals whose flags are free or held by interruptable goals of
 * worse priority (stopping those), then ticks the running goals.
 */
public class GoalSelector {
	private final List<WrappedGoal> goals = new ArrayList<>();
	private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

	public void addGoal(int priority, Goal goal) {
		goals.add(new WrappedGoal(priority, goal));
	}

	public void tick() {
		for (WrappedGoal w : sorted())
			if (w.running && !w.goal.canContinueToUse())
				stop(w);
		lockedFlags.values().removeIf(w -> !w.running);
		for (WrappedGoal w : sorted()) {
			if (w.running || !flagsAvailable(w) || !w.goal.canUse())
				continue;
			for (Goal.Flag flag : w.goal.getFlags()) {
				WrappedGoal holder = lockedFlags.get(flag);
				if (holder != null && holder.running)
					stop(holder);
				lockedFlags.put(flag, w);
			}
			w.running = true;
			w.goal.start();
		}
		tickRunningGoals(true);
	}

	/** Ticks the running goals: all of them, or only those that need every tick. */
	public void tickRunningGoals(boolean tickAll) {
		for (WrappedGoal w : sorted())
			if (w.running && (tickAll || w.goal.requiresUpdateEveryTick()))
				w.goal.tick();
	}

	private boolean flagsAvailable(WrappedGoal candidate) {
		for (Goal.Flag flag : candidate.goal.getFlags()) {
			WrappedGoal holder = lockedFlags.get(flag);
			if (holder != null && holder.running
					&& (holder.priority <= candidate.priority || !holder.goal.isInterruptable()))
				return false;
		}
		return true;
	}

	private void stop(WrappedGoal w) {
		w.running = false;
		w.goal.stop();
		lockedFlags.values().removeIf(h -> h == w);
	}

	private List<WrappedGoal> sorted() {
		List<WrappedGoal> list = new ArrayList<>(goals);
		list.sort((a, b) -> Integer.compare(a.priority, b.priority));
		return list;
	}

	private static final class WrappedGoal {
		private final int priority;
		private final Goal goal;
		private boolean running;

		private WrappedGoal(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}
	}
}
