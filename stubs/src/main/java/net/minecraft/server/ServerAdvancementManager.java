// Stand-in for Minecraft's ServerAdvancementManager, written from Nythoria's calls; not the real class.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import standin.Launcher;

/** The server's advancements by id, loaded from the {@code data/<ns>/advancement/<path>.json} files of the data. */
public class ServerAdvancementManager {
	private final Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();

	public ServerAdvancementManager() {
		Launcher.dataFiles("advancement").keySet().forEach(id -> advancements.put(id, new AdvancementHolder(id)));
	}

	/** The advancement with that id, or null. */
	public AdvancementHolder get(ResourceLocation id) {
		return advancements.get(id);
	}
}
