// Stand-in for Minecraft's ServerAdvancementManager, written from Nythoria's calls; not the real class.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

/** The server's advancements by id; the stand-in loads none from data, a test or a run adds them. */
public class ServerAdvancementManager {
	private final Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();

	public void add(AdvancementHolder advancement) {
		advancements.put(advancement.id(), advancement);
	}

	/** The advancement with that id, or null. */
	public AdvancementHolder get(ResourceLocation id) {
		return advancements.get(id);
	}
}
