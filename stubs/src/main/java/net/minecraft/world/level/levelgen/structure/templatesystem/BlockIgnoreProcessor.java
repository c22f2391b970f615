// Stand-in for Minecraft's BlockIgnoreProcessor, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Drops the template blocks of the given block ids when a template is placed. */
public class BlockIgnoreProcessor {
	public static final BlockIgnoreProcessor STRUCTURE_BLOCK = new BlockIgnoreProcessor(Set.of(ResourceLocation.withDefaultNamespace("structure_block")));

	private final Set<ResourceLocation> ignored;

	private BlockIgnoreProcessor(Set<ResourceLocation> ignored) {
		this.ignored = Set.copyOf(ignored);
	}

	/** The block info to place, or null when its block is ignored. */
	public StructureTemplate.StructureBlockInfo process(StructureTemplate.StructureBlockInfo info) {
		return ignored.contains(BuiltInRegistries.BLOCK.getKey(info.state().getBlock())) ? null : info;
	}
}
