// Stand-in for Minecraft's Enchantment, written from Nythoria's calls; not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * An enchantment: the kind of damageable item it goes on, its highest level and the enchanting
 * level each of its levels needs. The host registers a few vanilla ones (Enchantments).
 */
public final class Enchantment {
	private final Class<? extends Item> supported;
	private final int maxLevel;
	private final int baseCost;
	private final int costPerLevel;

	Enchantment(Class<? extends Item> supported, int maxLevel, int baseCost, int costPerLevel) {
		this.supported = supported;
		this.maxLevel = maxLevel;
		this.baseCost = baseCost;
		this.costPerLevel = costPerLevel;
	}

	public boolean canEnchant(ItemStack stack) {
		return stack.isDamageableItem() && supported.isInstance(stack.getItem());
	}

	public int getMaxLevel() {
		return maxLevel;
	}

	/** The enchanting level that {@code level} of this enchantment needs. */
	public int getMinCost(int level) {
		return baseCost + (level - 1) * costPerLevel;
	}
}
