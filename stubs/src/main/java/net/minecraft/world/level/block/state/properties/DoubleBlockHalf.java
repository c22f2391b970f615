// Stand-in for Minecraft's DoubleBlockHalf, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf {
	UPPER,
	LOWER
}
