package fr.jalrinor.nythoria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The 27 slots of a forgotten coffer, with the loot table the ruins give it. AwakenedGuardian
 * empties its bag here through insert. Slots and table are saved with the block.
 */
public class ForgottenCofferBlockEntity extends RandomizableContainerBlockEntity {
	public static final int SIZE = 27;
	private NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

	public ForgottenCofferBlockEntity(BlockPos pos, BlockState state) {
		super(NythoriaBlockEntities.FORGOTTEN_COFFER.get(), pos, state);
	}

	@Override
	protected Component getDefaultName() {
		return Component.translatable("container.nythoria.forgotten_coffer");
	}

	@Override
	protected NonNullList<ItemStack> getItems() {
		return items;
	}

	@Override
	protected void setItems(NonNullList<ItemStack> items) {
		this.items = items;
	}

	@Override
	protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
		return ChestMenu.threeRows(containerId, inventory, this);
	}

	@Override
	public int getContainerSize() {
		return SIZE;
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.saveAdditional(tag, registries);
		if (!this.trySaveLootTable(tag)) {
			ContainerHelper.saveAllItems(tag, this.items, registries);
		}
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		super.loadAdditional(tag, registries);
		this.items = NonNullList.withSize(this.getContainerSize(), ItemStack.EMPTY);
		if (!this.tryLoadLootTable(tag)) {
			ContainerHelper.loadAllItems(tag, this.items, registries);
		}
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
}
