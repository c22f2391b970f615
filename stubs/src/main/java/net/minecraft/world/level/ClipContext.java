// Stand-in for Minecraft's ClipContext, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A segment to trace through the blocks, with what counts as a hit (the tracing entity is not needed here). */
public class ClipContext {
	private final Vec3 from;
	private final Vec3 to;
	private final Block block;
	private final Fluid fluid;

	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
		this.from = from;
		this.to = to;
		this.block = block;
		this.fluid = fluid;
	}

	public Vec3 getFrom() {
		return from;
	}

	public Vec3 getTo() {
		return to;
	}

	/** Whether the block at {@code pos} stops the trace. */
	boolean hits(BlockGetter level, BlockPos pos) {
		return block.stops(level, pos) || fluid.stops(level, pos);
	}

	/** The face a ray with this direction meets first: the opposite of its main axis. */
	static Direction facing(double dx, double dy, double dz) {
		double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
		if (ax >= ay && ax >= az)
			return dx > 0 ? Direction.EAST : Direction.WEST;
		if (ay >= az)
			return dy > 0 ? Direction.UP : Direction.DOWN;
		return dz > 0 ? Direction.SOUTH : Direction.NORTH;
	}

	public enum Block {
		/** Blocks with a collision shape. */
		COLLIDER;

		boolean stops(BlockGetter level, BlockPos pos) {
			return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
		}
	}

	public enum Fluid {
		/** Fluids never stop the trace. */
		NONE;

		boolean stops(BlockGetter level, BlockPos pos) {
			return false;
		}
	}
}
