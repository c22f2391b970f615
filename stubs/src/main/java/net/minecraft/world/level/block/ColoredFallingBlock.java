// Stand-in for Minecraft's ColoredFallingBlock, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A falling block (vanilla gravel) whose dust colour is given with it. */
public class ColoredFallingBlock extends FallingBlock {
	protected final ColorRGBA dustColor;

	public ColoredFallingBlock(ColorRGBA dustColor, BlockBehaviour.Properties properties) {
		super(properties);
		this.dustColor = dustColor;
	}

	@Override
	protected MapCodec<? extends ColoredFallingBlock> codec() {
		return simpleCodec(properties -> new ColoredFallingBlock(dustColor, properties));
	}

	@Override
	public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
		return dustColor.rgba();
	}
}
