// Stand-in for Minecraft's InventoryCarrier, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.npc;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

/** A mob with a bag of items, saved with it. */
public interface InventoryCarrier {
	SimpleContainer getInventory();

	/** Moves what fits of a lying item into the carrier's bag; the item entity keeps the rest. */
	static void pickUpItem(Mob mob, InventoryCarrier carrier, ItemEntity itemEntity) {
		ItemStack stack = itemEntity.getItem();
		if (!mob.wantsToPickUp(stack))
			return;
		SimpleContainer inventory = carrier.getInventory();
		if (!inventory.canAddItem(stack))
			return;
		int before = stack.getCount();
		ItemStack rest = inventory.addItem(stack);
		mob.take(itemEntity, before - rest.getCount());
		if (rest.isEmpty())
			itemEntity.discard();
		else
			stack.setCount(rest.getCount());
	}

	/** Saves the bag under "Inventory": per slot, the item id and count. */
	default void writeInventoryToTag(CompoundTag tag, HolderLookup.Provider registries) {
		CompoundTag inventory = new CompoundTag();
		SimpleContainer bag = getInventory();
		for (int i = 0; i < bag.getContainerSize(); i++) {
			ItemStack stack = bag.getItem(i);
			if (stack.isEmpty())
				continue;
			CompoundTag slot = new CompoundTag();
			slot.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
			slot.putInt("count", stack.getCount());
			inventory.put(Integer.toString(i), slot);
		}
		tag.put("Inventory", inventory);
	}

	default void readInventoryFromTag(CompoundTag tag, HolderLookup.Provider registries) {
		if (!tag.contains("Inventory"))
			return;
		CompoundTag inventory = tag.getCompound("Inventory");
		SimpleContainer bag = getInventory();
		for (int i = 0; i < bag.getContainerSize(); i++) {
			String key = Integer.toString(i);
			if (!inventory.contains(key)) {
				bag.setItem(i, ItemStack.EMPTY);
				continue;
			}
			CompoundTag slot = inventory.getCompound(key);
			bag.setItem(i, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(slot.getString("id"))),
					slot.getInt("count")));
		}
	}
}
