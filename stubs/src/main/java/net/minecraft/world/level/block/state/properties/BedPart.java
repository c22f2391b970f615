// Stand-in for Minecraft's BedPart, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block.state.properties;

public enum BedPart {
	HEAD,
	FOOT
}
