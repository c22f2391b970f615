// Stand-in for Minecraft's WeightedPressurePlateBlock, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class WeightedPressurePlateBlock extends Block {
	public WeightedPressurePlateBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}
}
