// Stand-in for Minecraft's NoiseColumn, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** One column of block states from {@code minY} up; air above and below it. */
public class NoiseColumn {
	private final int minY;
	private final BlockState[] column;

	public NoiseColumn(int minY, BlockState[] column) {
		this.minY = minY;
		this.column = column;
	}

	public BlockState getBlock(int y) {
		int i = y - minY;
		return i >= 0 && i < column.length ? column[i] : Blocks.AIR.defaultBlockState();
	}
}
