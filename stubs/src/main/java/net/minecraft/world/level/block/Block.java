// Stand-in for Minecraft's Block, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Block extends BlockBehaviour implements ItemLike {
	public Block(BlockBehaviour.Properties properties) {
		super(properties);
	}

	/** The item registered with this block, or air's item when it has none. */
	@Override
	public Item asItem() {
		return Item.byBlock(this);
	}
}
