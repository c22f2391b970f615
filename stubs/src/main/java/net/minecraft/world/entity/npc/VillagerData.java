// Stand-in for Minecraft's VillagerData, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.npc;

/** A villager's trade level and the experience each level needs. */
public class VillagerData {
	/** Experience reaching each level: novice 0, apprentice 10, journeyman 70, expert 150, master 250. */
	private static final int[] NEXT_LEVEL_XP_THRESHOLDS = { 0, 10, 70, 150, 250 };

	/** The experience at which {@code level} (1 to 5) is left for the next, or -1 past the top. */
	public static int getMaxXpPerLevel(int level) {
		return canLevelUp(level) ? NEXT_LEVEL_XP_THRESHOLDS[level] : -1;
	}

	public static boolean canLevelUp(int level) {
		return level >= 1 && level < 5;
	}
}
