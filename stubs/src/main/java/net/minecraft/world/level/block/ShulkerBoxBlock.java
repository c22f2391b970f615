// Stand-in for Minecraft's ShulkerBoxBlock, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class ShulkerBoxBlock extends Block {
	public ShulkerBoxBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
