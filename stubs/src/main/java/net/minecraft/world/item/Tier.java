// Stand-in for Minecraft's Tier, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public interface Tier {
	int getUses();

	float getSpeed();

	float getAttackDamageBonus();

	/** Blocks this tier is too weak to get drops from. */
	TagKey<Block> getIncorrectBlocksForDrops();
}
