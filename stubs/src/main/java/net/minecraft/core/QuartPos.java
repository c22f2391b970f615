// Stand-in for Minecraft's QuartPos, written from Nythoria's calls; not the real class.
package net.minecraft.core;

/** Quarter positions: the 4-block cells biomes are stored in. */
public final class QuartPos {
	private QuartPos() {
	}

	public static int fromBlock(int block) {
		return block >> 2;
	}

	public static int toBlock(int quart) {
		return quart << 2;
	}
}
