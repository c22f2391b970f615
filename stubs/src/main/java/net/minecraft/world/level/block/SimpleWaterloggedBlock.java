// Stand-in for Minecraft's SimpleWaterloggedBlock, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

/** A block that can hold water in its WATERLOGGED property. */
public interface SimpleWaterloggedBlock {
}
