// Stand-in for Minecraft's ItemEnchantments, written from Nythoria's calls; not the real class.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

/** The enchantments on a stack, each with its level. */
public final class ItemEnchantments {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
	private final Map<Holder<Enchantment>, Integer> enchantments;

	private ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments) {
		this.enchantments = Collections.unmodifiableMap(new LinkedHashMap<>(enchantments));
	}

	/** The level of {@code enchantment} here, 0 when absent. */
	public int getLevel(Holder<Enchantment> enchantment) {
		return enchantments.getOrDefault(enchantment, 0);
	}

	public Set<Holder<Enchantment>> keySet() {
		return enchantments.keySet();
	}

	public boolean isEmpty() {
		return enchantments.isEmpty();
	}

	/** Enchantments being put together; toImmutable gives the result. */
	public static class Mutable {
		private final Map<Holder<Enchantment>, Integer> enchantments;

		public Mutable(ItemEnchantments enchantments) {
			this.enchantments = new LinkedHashMap<>(enchantments.enchantments);
		}

		public void set(Holder<Enchantment> enchantment, int level) {
			if (level <= 0)
				enchantments.remove(enchantment);
			else
				enchantments.put(enchantment, level);
		}

		public ItemEnchantments toImmutable() {
			return new ItemEnchantments(enchantments);
		}
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemEnchantments other && other.enchantments.equals(enchantments);
	}

	@Override
	public int hashCode() {
		return enchantments.hashCode();
	}
}
