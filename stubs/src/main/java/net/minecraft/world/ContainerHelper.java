// Stand-in for Minecraft's ContainerHelper, written from Nythoria's calls; not the real class.
package net.minecraft.world;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** Saves a container's slots under "Items": one entry per filled slot, with its slot number. */
public final class ContainerHelper {
	private ContainerHelper() {
	}

	public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
		ListTag list = new ListTag();
		for (int i = 0; i < items.size(); i++) {
			if (!items.get(i).isEmpty()) {
				CompoundTag slot = (CompoundTag) items.get(i).save(registries);
				slot.putInt("Slot", i);
				list.add(slot);
			}
		}
		tag.put("Items", list);
		return tag;
	}

	public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
		if (!(tag.get("Items") instanceof ListTag list))
			return;
		for (Tag entry : list) {
			int slot = ((CompoundTag) entry).getInt("Slot");
			if (slot >= 0 && slot < items.size())
				ItemStack.parse(registries, entry).ifPresent(stack -> items.set(slot, stack));
		}
	}
}
