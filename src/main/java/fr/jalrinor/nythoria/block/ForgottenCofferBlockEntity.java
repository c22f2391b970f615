package fr.jalrinor.nythoria.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The 27 slots of a forgotten coffer, with the loot table the ruins give it. AwakenedGuardian
 * empties its bag here through insert.
 */
public class ForgottenCofferBlockEntity extends BlockEntity implements RandomizableContainer {
	public static final int SIZE = 27;

	private final SimpleContainer items = new SimpleContainer(SIZE);
	private ResourceKey<LootTable> lootTable;
	private long lootTableSeed;

	public ForgottenCofferBlockEntity(BlockPos pos, BlockState state) {
		super(NythoriaBlockEntities.FORGOTTEN_COFFER.get(), pos, state);
	}

	/**
	 * Stores as much of stack as fits and returns the rest (EMPTY when all went in). Stacks of the
	 * same item are topped up first, then empty slots are used. The argument itself is consumed.
	 */
	public ItemStack insert(ItemStack stack) {
		int before = stack.getCount();
		for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
			ItemStack slot = items.getItem(i);
			if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
				int move = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
				if (move > 0) {
					slot.grow(move);
					stack.shrink(move);
				}
			}
		}
		for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
			if (items.getItem(i).isEmpty()) {
				int move = Math.min(stack.getCount(), stack.getMaxStackSize());
				items.setItem(i, stack.copyWithCount(move));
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

	@Override
	public ResourceKey<LootTable> getLootTable() {
		return this.lootTable;
	}

	@Override
	public void setLootTable(ResourceKey<LootTable> lootTable) {
		this.lootTable = lootTable;
	}

	@Override
	public long getLootTableSeed() {
		return this.lootTableSeed;
	}

	@Override
	public void setLootTableSeed(long seed) {
		this.lootTableSeed = seed;
	}

	@Override
	public int getContainerSize() {
		return SIZE;
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public ItemStack getItem(int slot) {
		return items.getItem(slot);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		return items.removeItemNoUpdate(slot);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		items.setItem(slot, stack);
		this.setChanged();
	}
}
