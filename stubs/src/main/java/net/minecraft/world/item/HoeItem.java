// Stand-in for Minecraft's HoeItem, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class HoeItem extends DiggerItem {
	/** What a hoe turns each tillable block into. */
	private static Map<Block, Block> tillables;

	public HoeItem(Tier tier, Item.Properties properties) {
		super(tier, BlockTags.MINEABLE_WITH_HOE, properties);
	}

	private static Map<Block, Block> tillables() {
		if (tillables == null)
			tillables = Map.of(
					Blocks.GRASS_BLOCK, Blocks.FARMLAND,
					Blocks.DIRT_PATH, Blocks.FARMLAND,
					Blocks.DIRT, Blocks.FARMLAND,
					Blocks.COARSE_DIRT, Blocks.DIRT);
		return tillables;
	}

	/**
	 * Tills the clicked block when it is tillable, was not clicked from below and has air above:
	 * the block becomes its tilled form and the hoe takes 1 damage.
	 */
	@Override
	public InteractionResult useOn(UseOnContext context) {
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		Block tilled = tillables().get(level.getBlockState(pos).getBlock());
		if (tilled == null || context.getClickedFace() == Direction.DOWN || !level.getBlockState(pos.above()).isAir())
			return InteractionResult.PASS;
		if (!level.isClientSide()) {
			level.setBlock(pos, tilled.defaultBlockState(), Block.UPDATE_ALL);
			Player player = context.getPlayer();
			if (player != null)
				context.getItemInHand().hurtAndBreak(1, player,
						context.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
		}
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
