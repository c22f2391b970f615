// Stand-in for Minecraft's Tag (the NBT base type), written from Nythoria's calls; not the real class.
package net.minecraft.nbt;

/** A stored NBT value that can be copied. */
public interface Tag {
	/** A deep copy. */
	Tag copy();
}
