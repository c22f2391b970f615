// Stand-in for Minecraft's SectionPos, written from Nythoria's calls; not the real class.
package net.minecraft.core;

/** Section (16-block) coordinates. */
public final class SectionPos {
	private SectionPos() {
	}

	public static int blockToSectionCoord(int block) {
		return block >> 4;
	}
}
