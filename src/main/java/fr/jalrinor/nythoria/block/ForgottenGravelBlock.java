package fr.jalrinor.nythoria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Forgotten gravel: falls like vanilla gravel when nothing holds it up.
 */
public class ForgottenGravelBlock extends FallingBlock {
	public static final MapCodec<ForgottenGravelBlock> CODEC = simpleCodec(ForgottenGravelBlock::new);

	public ForgottenGravelBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends FallingBlock> codec() {
		return CODEC;
	}
}
