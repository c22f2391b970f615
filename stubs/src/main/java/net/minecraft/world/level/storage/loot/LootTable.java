// Stand-in for Minecraft's LootTable, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.storage.loot;

import java.util.List;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import standin.LootData;

/** A loot table: pools, each rolled a number of times, each roll picking one weighted entry. */
public class LootTable {
	public static final LootTable EMPTY = new LootTable(List.of());

	private final List<Pool> pools;

	public LootTable(List<Pool> pools) {
		this.pools = List.copyOf(pools);
	}

	/** Rolls every pool whose conditions pass with the context's random, then passes the loot through the global loot modifiers in order. */
	public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
		ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
		for (Pool pool : pools)
			if (pool.conditions().stream().allMatch(c -> c.test(context)))
				pool.roll(context.getRandom(), loot);
		for (IGlobalLootModifier modifier : LootData.modifiers())
			loot = modifier.apply(loot, context);
		return loot;
	}

	/** Rolls the table and puts each stack in the container's next empty slot; what finds no slot is lost. */
	public void fill(Container container, LootContext context) {
		int slot = 0;
		for (ItemStack stack : getRandomItems(context)) {
			while (slot < container.getContainerSize() && !container.getItem(slot).isEmpty())
				slot++;
			if (slot >= container.getContainerSize())
				return;
			container.setItem(slot, stack);
		}
	}

	/** Rolls between {@code minRolls} and {@code maxRolls} times (inclusive), when all its conditions pass. */
	public record Pool(int minRolls, int maxRolls, List<Entry> entries, List<LootItemCondition> conditions) {
		void roll(RandomSource random, List<ItemStack> out) {
			int total = 0;
			for (Entry e : entries)
				total += e.weight();
			if (total <= 0)
				return;
			int rolls = minRolls + (maxRolls > minRolls ? random.nextInt(maxRolls - minRolls + 1) : 0);
			for (int i = 0; i < rolls; i++) {
				int pick = random.nextInt(total);
				for (Entry e : entries) {
					pick -= e.weight();
					if (pick < 0) {
						int count = e.minCount() + (e.maxCount() > e.minCount() ? random.nextInt(e.maxCount() - e.minCount() + 1) : 0);
						if (e.item() != null && count > 0)
							out.add(new ItemStack(e.item(), count));
						break;
					}
				}
			}
		}
	}

	/** An item with its weight and count range; a null item is an empty roll. */
	public record Entry(Item item, int weight, int minCount, int maxCount) {
	}
}
