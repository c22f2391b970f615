// Stand-in for Minecraft's BlockGetter, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Read access to the blocks of a world. */
public interface BlockGetter extends LevelHeightAccessor {
	BlockState getBlockState(BlockPos pos);

	/** The block entity at {@code pos}, or null when there is none. */
	BlockEntity getBlockEntity(BlockPos pos);

	default FluidState getFluidState(BlockPos pos) {
		return getBlockState(pos).getFluidState();
	}

	/**
	 * Walks the segment of {@code context} block by block and hands back the first block the context
	 * counts as solid, with the face it entered by; a miss at the segment's end otherwise.
	 */
	default BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom();
		Vec3 to = context.getTo();
		double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
		int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
		int stepX = dx > 0 ? 1 : dx < 0 ? -1 : 0, stepY = dy > 0 ? 1 : dy < 0 ? -1 : 0, stepZ = dz > 0 ? 1 : dz < 0 ? -1 : 0;
		// Fraction of the segment needed to cross one block on each axis, and to reach the next boundary.
		double deltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1 / dx);
		double deltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1 / dy);
		double deltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
		double nextX = stepX == 0 ? Double.MAX_VALUE : deltaX * (stepX > 0 ? x + 1 - from.x : from.x - x);
		double nextY = stepY == 0 ? Double.MAX_VALUE : deltaY * (stepY > 0 ? y + 1 - from.y : from.y - y);
		double nextZ = stepZ == 0 ? Double.MAX_VALUE : deltaZ * (stepZ > 0 ? z + 1 - from.z : from.z - z);
		double t = 0;
		Direction face = null;
		while (t <= 1) {
			BlockPos pos = new BlockPos(x, y, z);
			if (context.hits(this, pos)) {
				Vec3 at = new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t);
				return new BlockHitResult(at, face == null ? ClipContext.facing(-dx, -dy, -dz) : face, pos, face == null);
			}
			if (nextX <= nextY && nextX <= nextZ) {
				t = nextX;
				nextX += deltaX;
				x += stepX;
				face = stepX > 0 ? Direction.WEST : Direction.EAST;
			} else if (nextY <= nextZ) {
				t = nextY;
				nextY += deltaY;
				y += stepY;
				face = stepY > 0 ? Direction.DOWN : Direction.UP;
			} else {
				t = nextZ;
				nextZ += deltaZ;
				z += stepZ;
				face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
			}
		}
		return BlockHitResult.miss(to, ClipContext.facing(dx, dy, dz), BlockPos.containing(to));
	}
}
