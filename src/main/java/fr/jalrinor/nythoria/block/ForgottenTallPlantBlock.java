package fr.jalrinor.nythoria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Two-block plant (ash fern). The lower half stands on the same forgotten ground as the floor
 * plants; each half breaks with the other.
 */
public class ForgottenTallPlantBlock extends DoublePlantBlock {
	public static final MapCodec<ForgottenTallPlantBlock> CODEC = simpleCodec(ForgottenTallPlantBlock::new);

	public ForgottenTallPlantBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	public MapCodec<? extends DoublePlantBlock> codec() {
		return CODEC;
	}

	@Override
	protected boolean mayPlaceOn(BlockState ground, BlockGetter level, BlockPos groundPos) {
		return ForgottenFloorPlantBlock.isForgottenGround(ground);
	}
}
