/*
 * Exercises the coffer block entity in a server overworld through three behaviours. Breaking it
 * drops its contents. Using it rolls its assigned loot table and opens a chest menu backed by the
 * coffer itself. Saving and loading keeps either its stacks or its unrolled table and seed. The
 * helper coffer writes the block at a position and casts the block entity the level created there.
 * Each test uses its own positions, so entities in the shared level stay apart.
 */
package fr.jalrinor.nythoria.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.jalrinor.nythoria.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ForgottenCofferBlockEntityTest {
	/**
	 * Key of the loot table the use test assigns and the save test stores with a seed.
	 */
	private static final ResourceKey<LootTable> RUIN = ResourceKey.create(Registries.LOOT_TABLE,
			ResourceLocation.fromNamespaceAndPath("nythoria", "chests/forgotten_ruin"));
	private final ServerLevel level = GameStart.overworld();

	private ForgottenCofferBlockEntity coffer(BlockPos pos) {
		level.setBlock(pos, NythoriaBlocks.FORGOTTEN_COFFER.get().defaultBlockState(), 3);
		// The cast holds only if placing the coffer block creates a ForgottenCofferBlockEntity at
		// pos.
		return (ForgottenCofferBlockEntity) level.getBlockEntity(pos);
	}

	@Test
	void aBrokenCofferSpillsItsSlots() {
		BlockPos pos = new BlockPos(80, 100, 80);
		ForgottenCofferBlockEntity coffer = coffer(pos);
		// All 27 slots get a full coal stack, and the count below expects one item entity per
		// stack within one block of the coffer.
		for (int i = 0; i < 27; i++)
			coffer.setItem(i, new ItemStack(Items.COAL, 64));
		level.destroyBlock(pos, false);
		assertEquals(27, level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).size());
		assertTrue(coffer.isRemoved());
	}

	@Test
	void usingTheCofferRollsItsTableAndOpensItsSlotsInAThreeRowChestMenu() {
		BlockPos pos = new BlockPos(120, 100, 120);
		ForgottenCofferBlockEntity coffer = coffer(pos);
		// The table is attached before use. The roll itself happens when the player uses the
		// block.
		RandomizableContainer.setBlockEntityLootTable(level, level.random, pos, RUIN);
		ServerPlayer player = new ServerPlayer(level);
		level.getBlockState(pos).useWithoutItem(level, player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
		assertFalse(coffer.isEmpty());
		// A null table after use shows the roll consumed it, so the coffer has stopped carrying a
		// table.
		assertNull(coffer.getLootTable());
		ChestMenu menu = (ChestMenu) player.containerMenu;
		assertSame(coffer, menu.getContainer());
		// Three rows of nine match the 27 slots the coffer holds.
		assertEquals(3, menu.getRowCount());
	}

	@Test
	void itsSlotsOrItsUnrolledTableComeBackFromItsSave() {
		ForgottenCofferBlockEntity coffer = coffer(new BlockPos(160, 100, 160));
		// 70 diamonds are more than one 64 stack, so insert puts 64 in slot 0 and the remaining 6
		// in slot 1, as the asserts read back.
		coffer.insert(new ItemStack(Items.DIAMOND, 70));
		ForgottenCofferBlockEntity back = coffer(new BlockPos(160, 100, 162));
		// The tag is loaded into a second coffer at another position, so everything it holds comes
		// from the save alone.
		back.loadWithComponents(coffer.saveWithFullMetadata(level.registryAccess()), level.registryAccess());
		assertEquals(64, back.getItem(0).getCount());
		assertTrue(back.getItem(1).is(Items.DIAMOND) && back.getItem(1).getCount() == 6);

		// For the second round, the same coffer now carries a table and seed 42, and both must
		// survive unrolled into a third coffer.
		coffer.setLootTable(RUIN, 42L);
		CompoundTag saved = coffer.saveWithFullMetadata(level.registryAccess());
		back = coffer(new BlockPos(160, 100, 164));
		back.loadWithComponents(saved, level.registryAccess());
		assertEquals(RUIN, back.getLootTable());
		assertEquals(42L, back.getLootTableSeed());
	}
}
