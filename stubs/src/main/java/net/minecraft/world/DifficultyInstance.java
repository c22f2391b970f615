// Stand-in for Minecraft's DifficultyInstance, written from Nythoria's calls; not the real class.
package net.minecraft.world;

/** The difficulty at a place and time (here: the level's difficulty). */
public class DifficultyInstance {
	private final Difficulty base;

	public DifficultyInstance(Difficulty base) {
		this.base = base;
	}
}
