// Stand-in for Minecraft's BlockPos, written from Nythoria's calls; not the real class.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.world.phys.Vec3;

/** A block position. Packs into a long: 26 bits X, 12 bits Y, 26 bits Z (two's complement each). */
public class BlockPos extends Vec3i {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);

	private static final int XZ_BITS = 26;
	private static final int Y_BITS = 12;
	private static final long XZ_MASK = (1L << XZ_BITS) - 1;
	private static final long Y_MASK = (1L << Y_BITS) - 1;
	private static final int Z_SHIFT = Y_BITS;
	private static final int X_SHIFT = Y_BITS + XZ_BITS;

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	public static BlockPos containing(Vec3 pos) {
		return containing(pos.x, pos.y, pos.z);
	}

	public static long asLong(int x, int y, int z) {
		return ((x & XZ_MASK) << X_SHIFT) | ((z & XZ_MASK) << Z_SHIFT) | (y & Y_MASK);
	}

	public static int getX(long packed) {
		return (int) (packed << (64 - X_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
	}

	public static int getY(long packed) {
		return (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
	}

	public static int getZ(long packed) {
		return (int) (packed << (64 - Z_SHIFT - XZ_BITS) >> (64 - XZ_BITS));
	}

	public static BlockPos of(long packed) {
		return new BlockPos(getX(packed), getY(packed), getZ(packed));
	}

	public long asLong() {
		return asLong(getX(), getY(), getZ());
	}

	/**
	 * Always builds a new position, even for an offset of zero; Minecraft gives back this same
	 * BlockPos in that case. A mutable position yields a fixed copy either way.
	 */
	public BlockPos offset(int dx, int dy, int dz) {
		return new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
	}

	public BlockPos offset(Vec3i by) {
		return offset(by.getX(), by.getY(), by.getZ());
	}

	public BlockPos above() {
		return relative(Direction.UP, 1);
	}

	public BlockPos above(int n) {
		return relative(Direction.UP, n);
	}

	public BlockPos below() {
		return relative(Direction.DOWN, 1);
	}

	public BlockPos below(int n) {
		return relative(Direction.DOWN, n);
	}

	public BlockPos north() {
		return relative(Direction.NORTH, 1);
	}

	public BlockPos north(int n) {
		return relative(Direction.NORTH, n);
	}

	public BlockPos south() {
		return relative(Direction.SOUTH, 1);
	}

	public BlockPos south(int n) {
		return relative(Direction.SOUTH, n);
	}

	public BlockPos east() {
		return relative(Direction.EAST, 1);
	}

	public BlockPos east(int n) {
		return relative(Direction.EAST, n);
	}

	public BlockPos west() {
		return relative(Direction.WEST, 1);
	}

	public BlockPos west(int n) {
		return relative(Direction.WEST, n);
	}

	public BlockPos relative(Direction dir) {
		return relative(dir, 1);
	}

	/**
	 * Always builds a new position, even when n is 0; Minecraft returns this same BlockPos when
	 * the distance is 0. Every above, below, north, south, east and west call comes through here.
	 */
	public BlockPos relative(Direction dir, int n) {
		return new BlockPos(getX() + dir.getStepX() * n, getY() + dir.getStepY() * n, getZ() + dir.getStepZ() * n);
	}

	/** This position as a fixed one (a MutableBlockPos gives a copy). */
	public BlockPos immutable() {
		return this;
	}

	/** Squared distance between the two positions. */
	public double distSqr(Vec3i other) {
		double dx = getX() - other.getX(), dy = getY() - other.getY(), dz = getZ() - other.getZ();
		return dx * dx + dy * dy + dz * dz;
	}

	/** Squared distance from the centre of this block to a point. */
	public double distToCenterSqr(double px, double py, double pz) {
		double dx = getX() + 0.5 - px, dy = getY() + 0.5 - py, dz = getZ() + 0.5 - pz;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distToCenterSqr(Vec3 p) {
		return distToCenterSqr(p.x, p.y, p.z);
	}

	public boolean closerToCenterThan(Vec3 p, double distance) {
		return distToCenterSqr(p) < distance * distance;
	}

	public Vec3 getCenter() {
		return Vec3.atCenterOf(this);
	}

	/** Every position of the box between the two corners (inclusive), X fastest, then Y, then Z; one mutable position is reused. */
	public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
		return betweenClosed(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
				Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
	}

	public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
		long sx = x1 - x0 + 1L, sy = y1 - y0 + 1L, sz = z1 - z0 + 1L;
		long total = sx <= 0 || sy <= 0 || sz <= 0 ? 0 : sx * sy * sz;
		return () -> new Iterator<>() {
			private final MutableBlockPos cursor = new MutableBlockPos();
			private long index;

			@Override
			public boolean hasNext() {
				return index < total;
			}

			@Override
			public BlockPos next() {
				if (index >= total)
					throw new NoSuchElementException();
				long i = index++;
				return cursor.set(x0 + (int) (i % sx), y0 + (int) (i / sx % sy), z0 + (int) (i / (sx * sy)));
			}
		};
	}

	/** A position that can be moved in place. */
	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			this(0, 0, 0);
		}

		public MutableBlockPos(int x, int y, int z) {
			super(x, y, z);
		}

		public MutableBlockPos set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}

		@Override
		public BlockPos immutable() {
			return new BlockPos(getX(), getY(), getZ());
		}
	}
}
