// Stand-in for Minecraft's Heightmap, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen;

public class Heightmap {
	public enum Types {
		MOTION_BLOCKING_NO_LEAVES
	}
}
