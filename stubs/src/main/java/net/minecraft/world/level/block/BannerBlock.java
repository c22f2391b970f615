// Stand-in for Minecraft's BannerBlock, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BannerBlock extends Block {
	public BannerBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
