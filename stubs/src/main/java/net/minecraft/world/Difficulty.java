// Stand-in for Minecraft's Difficulty, written from Nythoria's calls; not the real class.
package net.minecraft.world;

/** How hard the game is. */
public enum Difficulty {
	PEACEFUL,
	NORMAL
}
