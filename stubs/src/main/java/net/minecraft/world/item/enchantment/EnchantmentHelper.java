// Stand-in for Minecraft's EnchantmentHelper, written from Nythoria's calls; not the real class.
package net.minecraft.world.item.enchantment;

import java.util.Optional;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
	private EnchantmentHelper() {
	}

	/**
	 * Enchants the stack at {@code level} with enchantments drawn from {@code options} (or from
	 * every enchantment the registries hold). The stand-in registers no enchantment, so there is
	 * nothing to draw and the stack comes back as it was given.
	 */
	public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess registries,
			Optional<HolderSet<Enchantment>> options) {
		return stack;
	}
}
