// Stand-in for NeoForge's ChunkEvent, written from Nythoria's calls; not the real class.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.chunk.ChunkAccess;

/** An event about one chunk of a level. */
public abstract class ChunkEvent extends LevelEvent {
	private final ChunkAccess chunk;

	protected ChunkEvent(LevelAccessor level, ChunkAccess chunk) {
		super(level);
		this.chunk = chunk;
	}

	public ChunkAccess getChunk() {
		return chunk;
	}

	/** Posted when a chunk is loaded into a level; {@code newChunk} when it was just generated. */
	public static class Load extends ChunkEvent {
		private final boolean newChunk;

		public Load(LevelAccessor level, ChunkAccess chunk, boolean newChunk) {
			super(level, chunk);
			this.newChunk = newChunk;
		}

		public boolean isNewChunk() {
			return newChunk;
		}
	}
}
