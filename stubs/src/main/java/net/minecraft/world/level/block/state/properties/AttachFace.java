// Stand-in for Minecraft's AttachFace, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace {
	FLOOR,
	WALL,
	CEILING
}
