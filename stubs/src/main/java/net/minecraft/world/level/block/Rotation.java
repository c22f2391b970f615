// Stand-in for Minecraft's Rotation, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

/** A turn about the vertical axis, in quarter turns clockwise seen from above. */
public enum Rotation {
	NONE(0),
	CLOCKWISE_90(1),
	CLOCKWISE_180(2),
	COUNTERCLOCKWISE_90(3);

	private final int quarters;

	Rotation(int quarters) {
		this.quarters = quarters;
	}

	/** The horizontal direction turned by this rotation; up and down stay. */
	public Direction rotate(Direction direction) {
		if (direction.getAxis() == Direction.Axis.Y)
			return direction;
		Direction d = direction;
		for (int i = 0; i < quarters; i++)
			d = clockwise(d);
		return d;
	}

	static Direction clockwise(Direction d) {
		return switch (d) {
			case NORTH -> Direction.EAST;
			case EAST -> Direction.SOUTH;
			case SOUTH -> Direction.WEST;
			case WEST -> Direction.NORTH;
			default -> d;
		};
	}

	public static Rotation getRandom(RandomSource random) {
		Rotation[] all = values();
		return all[random.nextInt(all.length)];
	}
}
