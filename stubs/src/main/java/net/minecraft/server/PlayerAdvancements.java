// Stand-in for Minecraft's PlayerAdvancements, written from Nythoria's calls; not the real class.
package net.minecraft.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;

/** One player's progress: the criteria awarded, per advancement. */
public class PlayerAdvancements {
	private final Map<AdvancementHolder, Set<String>> awarded = new HashMap<>();

	/** Awards a criterion; false if the player already had it. */
	public boolean award(AdvancementHolder advancement, String criterion) {
		return awarded.computeIfAbsent(advancement, a -> new LinkedHashSet<>()).add(criterion);
	}

	/** The criteria awarded for an advancement. */
	public Set<String> awardedCriteria(AdvancementHolder advancement) {
		return Collections.unmodifiableSet(awarded.getOrDefault(advancement, Set.of()));
	}
}
