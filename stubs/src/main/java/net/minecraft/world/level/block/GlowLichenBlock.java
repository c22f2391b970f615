// Stand-in for Minecraft's GlowLichenBlock, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GlowLichenBlock extends MultifaceBlock {
	public GlowLichenBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	/** Light {@code light} while the lichen covers some face, none otherwise. */
	public static ToIntFunction<BlockState> emission(int light) {
		return state -> MultifaceBlock.hasAnyFace(state) ? light : 0;
	}
}
