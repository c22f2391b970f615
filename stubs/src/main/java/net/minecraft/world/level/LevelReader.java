// Stand-in for Minecraft's LevelReader, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/** Read access to a world: blocks, biomes, heights, chunks. */
public interface LevelReader extends BlockGetter {
	Holder<Biome> getBiome(BlockPos pos);

	RegistryAccess registryAccess();

	boolean isClientSide();

	/** The Y just above the highest block of the column that the heightmap counts, or the min build height. */
	int getHeight(Heightmap.Types type, int x, int z);

	default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
	}

	default boolean isEmptyBlock(BlockPos pos) {
		return getBlockState(pos).isAir();
	}

	/** Whether no block with a collision shape lies in the entity's bounding box. */
	default boolean noCollision(Entity entity) {
		AABB box = entity.getBoundingBox();
		for (BlockPos pos : BlockPos.betweenClosed((int) Math.floor(box.minX), (int) Math.floor(box.minY), (int) Math.floor(box.minZ),
				(int) Math.ceil(box.maxX) - 1, (int) Math.ceil(box.maxY) - 1, (int) Math.ceil(box.maxZ) - 1))
			if (!getBlockState(pos).getCollisionShape(this, pos).isEmpty())
				return false;
		return true;
	}
}
