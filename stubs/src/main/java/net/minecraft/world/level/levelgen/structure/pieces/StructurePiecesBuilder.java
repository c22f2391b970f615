// Stand-in for Minecraft's StructurePiecesBuilder, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** Collects the pieces of a structure as its generator adds them. */
public class StructurePiecesBuilder {
	private final List<StructurePiece> pieces = new ArrayList<>();

	public void addPiece(StructurePiece piece) {
		pieces.add(piece);
	}

	/** The pieces added so far, in order. */
	public List<StructurePiece> pieces() {
		return List.copyOf(pieces);
	}
}
