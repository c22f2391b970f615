// Stand-in for Minecraft's BlockItem, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** The item of a block: registers itself as its block's item and places the block when used. */
public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Item.Properties properties) {
		super(properties);
		this.block = block;
		BY_BLOCK.put(block, this);
	}

	public Block getBlock() {
		return block;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		return place(new BlockPlaceContext(context));
	}

	/**
	 * Places the block's state for this context where it can go, and uses up one item unless the
	 * player is creative.
	 */
	public InteractionResult place(BlockPlaceContext context) {
		if (!context.canPlace())
			return InteractionResult.FAIL;
		BlockState state = block.getStateForPlacement(context);
		Level level = context.getLevel();
		if (state == null || !state.canSurvive(level, context.getClickedPos()))
			return InteractionResult.FAIL;
		if (!level.setBlock(context.getClickedPos(), state, Block.UPDATE_ALL))
			return InteractionResult.FAIL;
		Player player = context.getPlayer();
		block.setPlacedBy(level, context.getClickedPos(), level.getBlockState(context.getClickedPos()), player, context.getItemInHand());
		context.getItemInHand().consume(1, player);
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
