// Stand-in for Minecraft's HolderSet, written from Nythoria's calls; not the real class.
package net.minecraft.core;

/** A set of registry holders. */
public interface HolderSet<T> extends Iterable<Holder<T>> {
}
