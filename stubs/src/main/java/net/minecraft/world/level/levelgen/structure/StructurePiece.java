// Stand-in for Minecraft's StructurePiece, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** One part of a structure: its type, generation depth and box; it builds itself chunk by chunk. */
public abstract class StructurePiece {
	protected final StructurePieceType type;
	protected int genDepth;
	protected BoundingBox boundingBox;

	protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
		this.type = type;
		this.genDepth = genDepth;
		this.boundingBox = boundingBox;
	}

	/** Rebuilds the common part from a tag written by {@link #createTag}. */
	public StructurePiece(StructurePieceType type, CompoundTag tag) {
		this(type, tag.getInt("GD"), new BoundingBox(tag.getInt("BBMinX"), tag.getInt("BBMinY"), tag.getInt("BBMinZ"),
				tag.getInt("BBMaxX"), tag.getInt("BBMaxY"), tag.getInt("BBMaxZ")));
	}

	public BoundingBox getBoundingBox() {
		return boundingBox;
	}

	/**
	 * Host hook: the piece saved to a tag, the common part first (with its type's registry id), then
	 * the piece's own data.
	 */
	public final CompoundTag createTag(StructurePieceSerializationContext context) {
		CompoundTag tag = new CompoundTag();
		tag.putString("id", String.valueOf(BuiltInRegistries.STRUCTURE_PIECE.getKey(type)));
		tag.putInt("GD", genDepth);
		tag.putInt("BBMinX", boundingBox.minX());
		tag.putInt("BBMinY", boundingBox.minY());
		tag.putInt("BBMinZ", boundingBox.minZ());
		tag.putInt("BBMaxX", boundingBox.maxX());
		tag.putInt("BBMaxY", boundingBox.maxY());
		tag.putInt("BBMaxZ", boundingBox.maxZ());
		addAdditionalSaveData(context, tag);
		return tag;
	}

	protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

	/** Builds the part of the piece that lies inside {@code box}, the chunk being generated. */
	public abstract void postProcess(WorldGenLevel level, StructureManager manager, ChunkGenerator generator, RandomSource random,
			BoundingBox box, ChunkPos chunk, BlockPos origin);
}
