// Stand-in for Minecraft's BlockStateProperties, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

/** The shared block state properties. */
public final class BlockStateProperties {
	public static final DirectionProperty FACING = new DirectionProperty("facing", List.of(Direction.values()));
	/**
	 * The values run north, south, west, east here, while Minecraft's horizontal plane lists
	 * north, east, south, west, so the order of possible values and of the states built from them
	 * differs.
	 */
	public static final DirectionProperty HORIZONTAL_FACING = new DirectionProperty("facing",
			List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
	public static final DirectionProperty VERTICAL_DIRECTION = new DirectionProperty("vertical_direction", List.of(Direction.UP, Direction.DOWN));
	public static final EnumProperty<Direction.Axis> AXIS = new EnumProperty<>("axis", Direction.Axis.class, List.of(Direction.Axis.values()));
	public static final EnumProperty<Direction.Axis> HORIZONTAL_AXIS = new EnumProperty<>("axis", Direction.Axis.class,
			List.of(Direction.Axis.X, Direction.Axis.Z));
	public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged");
	public static final BooleanProperty OMINOUS = BooleanProperty.create("ominous");
	public static final BooleanProperty LIT = BooleanProperty.create("lit");
	public static final BooleanProperty HANGING = BooleanProperty.create("hanging");
	public static final BooleanProperty OCCUPIED = BooleanProperty.create("occupied");
	public static final BooleanProperty UP = BooleanProperty.create("up");
	public static final BooleanProperty DOWN = BooleanProperty.create("down");
	public static final BooleanProperty NORTH = BooleanProperty.create("north");
	public static final BooleanProperty EAST = BooleanProperty.create("east");
	public static final BooleanProperty SOUTH = BooleanProperty.create("south");
	public static final BooleanProperty WEST = BooleanProperty.create("west");
	public static final IntegerProperty CANDLES = new IntegerProperty("candles", 1, 4);
	public static final IntegerProperty PICKLES = new IntegerProperty("pickles", 1, 4);
	public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = new EnumProperty<>("half", DoubleBlockHalf.class,
			List.of(DoubleBlockHalf.values()));
	public static final EnumProperty<AttachFace> ATTACH_FACE = new EnumProperty<>("face", AttachFace.class, List.of(AttachFace.values()));
	public static final EnumProperty<BedPart> BED_PART = new EnumProperty<>("part", BedPart.class, List.of(BedPart.values()));
	public static final EnumProperty<SlabType> SLAB_TYPE = new EnumProperty<>("type", SlabType.class, List.of(SlabType.values()));
	public static final EnumProperty<DripstoneThickness> DRIPSTONE_THICKNESS = new EnumProperty<>("thickness", DripstoneThickness.class,
			List.of(DripstoneThickness.values()));

	private BlockStateProperties() {
	}
}
