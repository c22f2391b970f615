// Stand-in for Minecraft's Mirror, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** A flip of the horizontal plane: none, across the X axis (north and south swap) or across the Z axis (east and west swap). */
public enum Mirror {
	NONE,
	LEFT_RIGHT,
	FRONT_BACK;

	/** The direction mirrored. */
	public Direction mirror(Direction direction) {
		return switch (this) {
			case LEFT_RIGHT -> direction.getAxis() == Direction.Axis.Z ? direction.getOpposite() : direction;
			case FRONT_BACK -> direction.getAxis() == Direction.Axis.X ? direction.getOpposite() : direction;
			case NONE -> direction;
		};
	}

	/** The rotation that takes {@code direction} to its mirror image. */
	public Rotation getRotation(Direction direction) {
		Direction mirrored = mirror(direction);
		for (Rotation rotation : Rotation.values())
			if (rotation.rotate(direction) == mirrored)
				return rotation;
		return Rotation.NONE;
	}
}
