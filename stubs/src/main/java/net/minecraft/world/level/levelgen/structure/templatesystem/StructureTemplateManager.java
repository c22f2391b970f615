// Stand-in for Minecraft's StructureTemplateManager, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** The templates by id. No template files ship, so it holds only what the host puts in. */
public class StructureTemplateManager {
	private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

	public Optional<StructureTemplate> get(ResourceLocation id) {
		return Optional.ofNullable(templates.get(id));
	}

	/** The template of {@code id}, or a new empty one (not kept) when there is none. */
	public StructureTemplate getOrCreate(ResourceLocation id) {
		StructureTemplate template = templates.get(id);
		return template != null ? template : new StructureTemplate();
	}

	/** Host hook: makes {@code template} known under {@code id}. */
	public void put(ResourceLocation id, StructureTemplate template) {
		templates.put(id, template);
	}
}
