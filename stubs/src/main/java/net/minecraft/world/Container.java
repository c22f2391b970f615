// Stand-in for Minecraft's Container, written from Nythoria's calls; not the real class.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Numbered slots of item stacks. */
public interface Container {
	int getContainerSize();

	boolean isEmpty();

	ItemStack getItem(int slot);

	/** Empties a slot and returns what it held. */
	ItemStack removeItemNoUpdate(int slot);

	void setItem(int slot, ItemStack stack);
}
