// Stand-in for Minecraft's StructurePieceType, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** A kind of structure piece: rebuilds a piece from its saved tag. */
public interface StructurePieceType {
	StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag);

	/** A piece type whose loader needs only the template manager. */
	interface StructureTemplateType extends StructurePieceType {
		StructurePiece load(StructureTemplateManager manager, CompoundTag tag);

		@Override
		default StructurePiece load(StructurePieceSerializationContext context, CompoundTag tag) {
			return load(context.structureTemplateManager(), tag);
		}
	}
}
