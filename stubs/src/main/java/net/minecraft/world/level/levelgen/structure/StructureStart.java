// Stand-in for Minecraft's StructureStart, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A structure started in a chunk, with its pieces; valid when it has any. */
public class StructureStart {
	private final Structure structure;
	private final ChunkPos chunkPos;
	private final List<StructurePiece> pieces;

	public StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
		this.structure = structure;
		this.chunkPos = chunkPos;
		this.pieces = List.copyOf(pieces);
	}

	public Structure getStructure() {
		return structure;
	}

	public ChunkPos getChunkPos() {
		return chunkPos;
	}

	public List<StructurePiece> getPieces() {
		return pieces;
	}

	public boolean isValid() {
		return !pieces.isEmpty();
	}

	/** The box enclosing all pieces; a start without pieces has none. */
	public BoundingBox getBoundingBox() {
		if (pieces.isEmpty())
			throw new IllegalStateException("A structure start without pieces has no box");
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
		for (StructurePiece piece : pieces) {
			BoundingBox b = piece.getBoundingBox();
			minX = Math.min(minX, b.minX());
			minY = Math.min(minY, b.minY());
			minZ = Math.min(minZ, b.minZ());
			maxX = Math.max(maxX, b.maxX());
			maxY = Math.max(maxY, b.maxY());
			maxZ = Math.max(maxZ, b.maxZ());
		}
		return new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ);
	}

	/**
	 * Host hook: builds the pieces' parts inside {@code box} (the chunk being decorated), as the
	 * game does for each chunk a structure reaches.
	 */
	public void placeInChunk(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
			BoundingBox box, ChunkPos chunk) {
		for (StructurePiece piece : pieces)
			if (piece.getBoundingBox().intersects(box)) {
				BoundingBox own = piece.getBoundingBox();
				piece.postProcess(level, manager, generator, random, box, chunk,
						new BlockPos(own.minX(), own.minY(), own.minZ()));
			}
	}
}
