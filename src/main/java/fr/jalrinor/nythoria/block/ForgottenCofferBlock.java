package fr.jalrinor.nythoria.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Forgotten coffer: a 27-slot chest of the ruins. Its contents live in ForgottenCofferBlockEntity;
 * the ruins give it a loot table, rolled the first time someone opens it. Using it opens its slots.
 */
public class ForgottenCofferBlock extends Block implements EntityBlock {
	public static final MapCodec<ForgottenCofferBlock> CODEC = simpleCodec(ForgottenCofferBlock::new);

	public ForgottenCofferBlock(BlockBehaviour.Properties properties) {
		super(properties);
	}

	@Override
	protected MapCodec<? extends Block> codec() {
		return CODEC;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new ForgottenCofferBlockEntity(pos, state);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
		// Opening happens on the server; the client only swings the hand. The loot table is rolled
		// into the slots once, for this player, before they are shown.
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ForgottenCofferBlockEntity coffer) {
			coffer.unpackLootTable(player);
			player.openMenu(coffer);
		}
		return InteractionResult.sidedSuccess(level.isClientSide());
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// Only a real replacement spills the contents, not a change of state of the coffer itself.
		if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof ForgottenCofferBlockEntity coffer) {
			for (int i = 0; i < coffer.getContainerSize(); i++) {
				ItemStack stack = coffer.removeItemNoUpdate(i);
				if (!stack.isEmpty()) {
					Block.popResource(level, pos, stack);
				}
			}
		}
		super.onRemove(state, level, pos, newState, movedByPiston);
	}
}
