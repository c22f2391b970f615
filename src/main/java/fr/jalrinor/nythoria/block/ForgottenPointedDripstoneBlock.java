package fr.jalrinor.nythoria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;

// Pointed dripstone qui, lors de la pose, recalcule l'épaisseur de la colonne existante derrière la nouvelle pointe (32 segments max).
public class ForgottenPointedDripstoneBlock extends PointedDripstoneBlock {
	public ForgottenPointedDripstoneBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockState placed = super.getStateForPlacement(context);
		if (placed == null) return null;

		Direction tipDirection = placed.getValue(TIP_DIRECTION);
		BlockPos clicked = context.getClickedPos();

		int segments = 0;
		BlockPos cursor = clicked.relative(tipDirection.getOpposite());
		// Walks back from the clicked spot, counting adjacent blocks of this type with the same
		// tip direction. It stops at the first mismatch or after 32 blocks.
		while (segments < 32) {
			BlockState state = context.getLevel().getBlockState(cursor);
			if (!state.is(this) || state.getValue(TIP_DIRECTION) != tipDirection) break;
			segments++;
			cursor = cursor.relative(tipDirection.getOpposite());
		}

		for (int i = 1; i <= segments; i++) {
			BlockPos target = clicked.relative(tipDirection.getOpposite(), i);
			BlockState state = context.getLevel().getBlockState(target);
			// The nearest segment becomes frustum, the farthest base, and the rest middle.
			// Example: 3 segments give frustum, middle, base.
			DripstoneThickness thickness = i == 1 ? DripstoneThickness.FRUSTUM : i == segments ? DripstoneThickness.BASE : DripstoneThickness.MIDDLE;
			if (segments == 1) thickness = DripstoneThickness.FRUSTUM;
			// This rewrites blocks already in the level while the new block's state is still being
			// worked out. UPDATE_ALL notifies neighbours and sends the change to clients.
			context.getLevel().setBlock(target, state.setValue(THICKNESS, thickness), UPDATE_ALL);
		}

		// The newly placed block is always the tip.
		return placed.setValue(THICKNESS, DripstoneThickness.TIP);
	}
}
