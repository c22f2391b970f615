// Stand-in for Minecraft's StructurePieceSerializationContext, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** What saving and loading structure pieces needs: the template manager. */
public class StructurePieceSerializationContext {
	private final StructureTemplateManager structureTemplateManager;

	public StructurePieceSerializationContext(StructureTemplateManager structureTemplateManager) {
		this.structureTemplateManager = structureTemplateManager;
	}

	public StructureTemplateManager structureTemplateManager() {
		return structureTemplateManager;
	}
}
