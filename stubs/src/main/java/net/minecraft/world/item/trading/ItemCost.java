// Stand-in for Minecraft's ItemCost, written from Nythoria's calls; not the real class.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** What a trade asks for: an item and a count. */
public record ItemCost(Item item, int count) {
	public ItemCost(ItemLike item, int count) {
		this(item.asItem(), count);
	}

	public ItemStack itemStack() {
		return new ItemStack(item, count);
	}
}
