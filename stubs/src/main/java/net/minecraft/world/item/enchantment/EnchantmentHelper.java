// Stand-in for Minecraft's EnchantmentHelper, written from Nythoria's calls; not the real class.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
	private EnchantmentHelper() {
	}

	/**
	 * Enchants the stack at {@code level} with enchantments drawn from {@code options} (or from
	 * every enchantment the registries hold) that can go on it and whose first level that
	 * enchanting level reaches. One is drawn, at the highest of its levels the enchanting level
	 * reaches; each further one is drawn with a chance that falls as the level is halved.
	 */
	public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess registries,
			Optional<HolderSet<Enchantment>> options) {
		List<Holder<Enchantment>> candidates = new ArrayList<>();
		if (options.isPresent()) {
			options.get().forEach(candidates::add);
		} else {
			Registry<Enchantment> registry = registries.registryOrThrow(Registries.ENCHANTMENT);
			for (Enchantment enchantment : registry)
				candidates.add(registry.wrapAsHolder(enchantment));
		}
		candidates.removeIf(e -> !e.value().canEnchant(stack) || e.value().getMinCost(1) > level);
		ItemEnchantments held = stack.get(DataComponents.ENCHANTMENTS);
		ItemEnchantments.Mutable chosen = new ItemEnchantments.Mutable(held == null ? ItemEnchantments.EMPTY : held);
		int power = level;
		while (!candidates.isEmpty()) {
			Holder<Enchantment> enchantment = candidates.remove(random.nextInt(candidates.size()));
			int enchantmentLevel = 1;
			while (enchantmentLevel < enchantment.value().getMaxLevel() && enchantment.value().getMinCost(enchantmentLevel + 1) <= power)
				enchantmentLevel++;
			chosen.set(enchantment, enchantmentLevel);
			if (random.nextInt(50) > power)
				break;
			power /= 2;
		}
		if (!chosen.toImmutable().isEmpty())
			stack.set(DataComponents.ENCHANTMENTS, chosen.toImmutable());
		return stack;
	}
}
