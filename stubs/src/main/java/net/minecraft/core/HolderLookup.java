// Stand-in for Minecraft's HolderLookup, written from Nythoria's calls; not the real class.
package net.minecraft.core;

/** Looks up registered values; the mod only passes a Provider along. */
public interface HolderLookup<T> {
	/** Gives the lookups of the registries (the level's registry access is one). */
	interface Provider {
	}
}
