package fr.jalrinor.nythoria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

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

	/** The dust it sheds while hanging over air: a grey a little darker than vanilla gravel's. */
	@Override
	public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
		return 0xFF6E6A68;
	}
}
