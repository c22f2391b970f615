// Stand-in for Minecraft's ItemCooldowns, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Items a player may not use for a while, with the ticks left for each. */
public class ItemCooldowns {
	private final Map<Item, Integer> cooldowns = new HashMap<>();

	public void addCooldown(Item item, int ticks) {
		cooldowns.put(item, ticks);
	}

	public void tick() {
		cooldowns.replaceAll((item, ticks) -> ticks - 1);
		cooldowns.values().removeIf(ticks -> ticks <= 0);
	}
}
