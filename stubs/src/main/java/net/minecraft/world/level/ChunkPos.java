// Stand-in for Minecraft's ChunkPos, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** A chunk's column coordinates: 16 x 16 blocks. Packs into a long: z in the high half, x in the low. */
public class ChunkPos {
	public final int x;
	public final int z;

	public ChunkPos(int x, int z) {
		this.x = x;
		this.z = z;
	}

	public ChunkPos(long packed) {
		this((int) packed, (int) (packed >>> 32));
	}

	public ChunkPos(BlockPos pos) {
		this(pos.getX() >> 4, pos.getZ() >> 4);
	}

	public static long asLong(int x, int z) {
		return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
	}

	public long toLong() {
		return asLong(x, z);
	}

	public int getMinBlockX() {
		return x << 4;
	}

	public int getMinBlockZ() {
		return z << 4;
	}

	public int getMiddleBlockX() {
		return (x << 4) + 8;
	}

	public int getMiddleBlockZ() {
		return (z << 4) + 8;
	}

	public int getMaxBlockX() {
		return (x << 4) + 15;
	}

	public int getMaxBlockZ() {
		return (z << 4) + 15;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ChunkPos other && other.x == x && other.z == z;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(toLong());
	}

	@Override
	public String toString() {
		return "[" + x + ", " + z + "]";
	}
}
