// Stand-in for Minecraft's SimpleContainer, written from Nythoria's calls; not the real class.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A fixed number of slots in a list. */
public class SimpleContainer implements Container {
	private final List<ItemStack> items;

	public SimpleContainer(int size) {
		this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
	}

	@Override
	public int getContainerSize() {
		return items.size();
	}

	@Override
	public boolean isEmpty() {
		for (ItemStack stack : items)
			if (!stack.isEmpty())
				return false;
		return true;
	}

	@Override
	public ItemStack getItem(int slot) {
		return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		ItemStack stack = getItem(slot);
		if (stack.isEmpty())
			return ItemStack.EMPTY;
		items.set(slot, ItemStack.EMPTY);
		return stack;
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
	}

	/** True when the whole stack would fit: in an empty slot or on top of the same item. */
	public boolean canAddItem(ItemStack stack) {
		int room = 0;
		for (ItemStack held : items) {
			if (held.isEmpty())
				return true;
			if (ItemStack.isSameItemSameComponents(held, stack))
				room += held.getMaxStackSize() - held.getCount();
		}
		return room >= stack.getCount();
	}

	/**
	 * Puts a copy of the stack on matching stacks first, then in empty slots; returns what did not
	 * fit (empty when all of it did).
	 */
	public ItemStack addItem(ItemStack stack) {
		if (stack.isEmpty())
			return ItemStack.EMPTY;
		ItemStack rest = stack.copy();
		for (ItemStack held : items) {
			if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, rest)) {
				int moved = Math.min(rest.getCount(), held.getMaxStackSize() - held.getCount());
				if (moved > 0) {
					held.grow(moved);
					rest.shrink(moved);
				}
				if (rest.isEmpty())
					return ItemStack.EMPTY;
			}
		}
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).isEmpty()) {
				items.set(i, rest);
				return ItemStack.EMPTY;
			}
		}
		return rest;
	}
}
