// Stand-in for Minecraft's StructureTags, written from Nythoria's calls; not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

/** The vanilla Structure tag keys the mod names; which values are in them is the registries' business. */
public final class StructureTags {
	public static final TagKey<Structure> VILLAGE = create("village");

	private StructureTags() {
	}

	private static TagKey<Structure> create(String path) {
		return TagKey.create(Registries.STRUCTURE, ResourceLocation.withDefaultNamespace(path));
	}
}
