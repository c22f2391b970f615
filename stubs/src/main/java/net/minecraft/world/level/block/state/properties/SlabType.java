// Stand-in for Minecraft's SlabType, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block.state.properties;

public enum SlabType {
	TOP,
	BOTTOM,
	DOUBLE
}
