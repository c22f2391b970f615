package fr.jalrinor.nythoria.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.jalrinor.nythoria.GameStart;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ForgottenCofferBlockEntityTest {
	private final ServerLevel level = GameStart.overworld();

	private ForgottenCofferBlockEntity coffer(BlockPos pos) {
		level.setBlock(pos, NythoriaBlocks.FORGOTTEN_COFFER.get().defaultBlockState(), 3);
		return (ForgottenCofferBlockEntity) level.getBlockEntity(pos);
	}

	@Test
	void insertTopsUpStacksThenFillsFreeSlots() {
		ForgottenCofferBlockEntity coffer = coffer(new BlockPos(40, 100, 40));
		assertTrue(coffer.insert(new ItemStack(Items.DIAMOND, 10)).isEmpty());
		assertTrue(coffer.insert(new ItemStack(Items.COAL, 5)).isEmpty());
		assertTrue(coffer.insert(new ItemStack(Items.DIAMOND, 60)).isEmpty());
		assertEquals(64, coffer.getItem(0).getCount());
		assertEquals(5, coffer.getItem(1).getCount());
		assertTrue(coffer.getItem(2).is(Items.DIAMOND));
		assertEquals(6, coffer.getItem(2).getCount());
	}

	@Test
	void aFullCofferReturnsWhatDoesNotFitAndSpillsWhenBroken() {
		BlockPos pos = new BlockPos(80, 100, 80);
		ForgottenCofferBlockEntity coffer = coffer(pos);
		for (int i = 0; i < 26; i++) // one slot left
			coffer.setItem(i, new ItemStack(Items.COAL, 64));
		ItemStack diamonds = new ItemStack(Items.DIAMOND, 100);
		ItemStack rest = coffer.insert(diamonds);
		assertEquals(36, rest.getCount());
		assertEquals(8, coffer.insert(new ItemStack(Items.DIAMOND, 8)).getCount());
		assertEquals(3, coffer.insert(new ItemStack(Items.COAL, 3)).getCount());

		level.destroyBlock(pos, false);
		assertEquals(27, level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).size());
		assertTrue(coffer.isRemoved());
	}

	@Test
	void usingTheCofferRollsAndForgetsItsLootTable() {
		BlockPos pos = new BlockPos(120, 100, 120);
		ForgottenCofferBlockEntity coffer = coffer(pos);
		RandomizableContainer.setBlockEntityLootTable(level, level.random, pos,
				ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("nythoria", "chests/forgotten_ruin")));
		level.getBlockState(pos).useWithoutItem(level, new ServerPlayer(level), new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
		assertFalse(coffer.isEmpty());
		assertNull(coffer.getLootTable());
	}
}
