// Stand-in for Minecraft's MultifaceBlock, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A thin cover on any of the six faces of its cell, one property per face. */
public class MultifaceBlock extends Block {
	public MultifaceBlock(BlockBehaviour.Properties properties) {
		super(properties);
		BlockState state = stateDefinition.any();
		for (Direction direction : Direction.values())
			state = state.setValue(getFaceProperty(direction), false);
		registerDefaultState(state);
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		for (Direction direction : Direction.values())
			builder.add(getFaceProperty(direction));
	}

	public static BooleanProperty getFaceProperty(Direction direction) {
		return switch (direction) {
			case DOWN -> BlockStateProperties.DOWN;
			case UP -> BlockStateProperties.UP;
			case NORTH -> BlockStateProperties.NORTH;
			case SOUTH -> BlockStateProperties.SOUTH;
			case WEST -> BlockStateProperties.WEST;
			case EAST -> BlockStateProperties.EAST;
		};
	}

	/** Whether the state covers at least one face. */
	public static boolean hasAnyFace(BlockState state) {
		for (Direction direction : Direction.values())
			if (state.getValue(getFaceProperty(direction)))
				return true;
		return false;
	}
}
