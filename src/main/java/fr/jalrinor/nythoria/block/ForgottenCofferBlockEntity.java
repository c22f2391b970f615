package fr.jalrinor.nythoria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The 27 slots of a forgotten coffer, with the loot table the ruins give it. AwakenedGuardian
 * empties its bag here through insert.
 */
public class ForgottenCofferBlockEntity extends RandomizableContainerBlockEntity {
	public static final int SIZE = 27;

	public ForgottenCofferBlockEntity(BlockPos pos, BlockState state) {
		super(NythoriaBlockEntities.FORGOTTEN_COFFER.get(), pos, state, SIZE);
	}

	/**
	 * Stores as much of stack as fits and returns the rest (EMPTY when all went in). Stacks of the
	 * same item are topped up first, then empty slots are used. The argument itself is consumed.
	 */
	public ItemStack insert(ItemStack stack) {
		int before = stack.getCount();
		for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
			ItemStack slot = getItem(i);
			if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
				int move = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
				if (move > 0) {
					slot.grow(move);
					stack.shrink(move);
				}
			}
		}
		for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
			if (getItem(i).isEmpty()) {
				int move = Math.min(stack.getCount(), stack.getMaxStackSize());
				setItem(i, stack.copyWithCount(move));
				stack.shrink(move);
			}
		}
		if (stack.getCount() != before) {
			this.setChanged();
		}
		return stack.isEmpty() ? ItemStack.EMPTY : stack;
	}

	/** Opening rolls the loot table into the slots, once; the table is then forgotten. */
	public void open(Player player) {
		this.unpackLootTable(player);
	}
}
