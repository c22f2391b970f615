// Stand-in for Minecraft's Inventory, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/**
 * A player's items: 36 main slots (the first 9 are the hotbar, one of them selected), 4 armour
 * slots (feet to head) and the offhand.
 */
public class Inventory {
	public static final int INVENTORY_SIZE = 36;
	public final Player player;
	public final SimpleContainer items = new SimpleContainer(INVENTORY_SIZE);
	public final SimpleContainer armor = new SimpleContainer(4);
	public final SimpleContainer offhand = new SimpleContainer(1);
	public int selected;

	public Inventory(Player player) {
		this.player = player;
	}

	/** The stack in the selected hotbar slot. */
	public ItemStack getSelected() {
		return items.getItem(selected);
	}
}
