// Stand-in for Minecraft's ChunkAccess, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.chunk;

import java.util.Map;

import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.Structure;

/** A 16 x 16 column of a level, seen through the level that holds its blocks. */
public class ChunkAccess {
	private final Level level;
	private final ChunkPos pos;

	public ChunkAccess(Level level, ChunkPos pos) {
		this.level = level;
		this.pos = pos;
	}

	public ChunkPos getPos() {
		return pos;
	}

	/** The structures with a placed start that reaches into this chunk, each with the packed chunk positions of those starts. */
	public Map<Structure, LongSet> getAllReferences() {
		return level instanceof ServerLevel server ? server.structureManager().referencesIn(pos) : Map.of();
	}

	/** The block entities of this chunk by position. */
	public Map<BlockPos, BlockEntity> getBlockEntities() {
		return level.blockEntitiesIn(pos.x, pos.z);
	}
}
