// Stand-in for Minecraft's Direction, written from Nythoria's calls; not the real class.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.util.RandomSource;

public enum Direction {
	DOWN("down", Axis.Y, 0, -1, 0),
	UP("up", Axis.Y, 0, 1, 0),
	NORTH("north", Axis.Z, 0, 0, -1),
	SOUTH("south", Axis.Z, 0, 0, 1),
	WEST("west", Axis.X, -1, 0, 0),
	EAST("east", Axis.X, 1, 0, 0);

	private final String name;
	private final Axis axis;
	private final int stepX;
	private final int stepY;
	private final int stepZ;

	Direction(String name, Axis axis, int stepX, int stepY, int stepZ) {
		this.name = name;
		this.axis = axis;
		this.stepX = stepX;
		this.stepY = stepY;
		this.stepZ = stepZ;
	}

	public Axis getAxis() {
		return axis;
	}

	public int getStepX() {
		return stepX;
	}

	public int getStepY() {
		return stepY;
	}

	public int getStepZ() {
		return stepZ;
	}

	public Direction getOpposite() {
		return switch (this) {
			case DOWN -> UP;
			case UP -> DOWN;
			case NORTH -> SOUTH;
			case SOUTH -> NORTH;
			case WEST -> EAST;
			case EAST -> WEST;
		};
	}

	public static Direction getRandom(RandomSource random) {
		Direction[] all = values();
		return all[random.nextInt(all.length)];
	}

	@Override
	public String toString() {
		return name;
	}

	public enum Axis {
		X("x"),
		Y("y"),
		Z("z");

		private final String name;

		Axis(String name) {
			this.name = name;
		}

		public boolean isHorizontal() {
			return this != Y;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * This stub has only the HORIZONTAL plane, unlike Minecraft's Direction.Plane, which also has
	 * VERTICAL (UP and DOWN), so code that asks for the vertical plane will not compile against
	 * it.
	 */
	public enum Plane implements Iterable<Direction> {
		HORIZONTAL(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

		private final List<Direction> faces;

		Plane(Direction... faces) {
			this.faces = List.of(faces);
		}

		public Direction getRandomDirection(RandomSource random) {
			return faces.get(random.nextInt(faces.size()));
		}

		@Override
		public Iterator<Direction> iterator() {
			return faces.iterator();
		}
	}
}
