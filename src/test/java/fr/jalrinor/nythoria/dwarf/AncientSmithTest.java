/*
 * Tests the ancient smith's trading, restocking, saving, pickups, sleeping and breeding in one
 * shared overworld level. The helpers spawn a smith on stone, trade until an experience total is
 * reached, run level ticks at a chosen day time and tick until the smith's goal selector runs.
 * Tests share the level's blocks and day time, so each one works far from the others and sets the
 * day time it needs before reading results.
 */
package fr.jalrinor.nythoria.dwarf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.entity.NythoriaEntities;
import fr.jalrinor.nythoria.item.NythoriaItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The ancient smith in the overworld; each test works 1000 blocks east of the others. */
class AncientSmithTest {
	/**
	 * Shared by every test in the class; blocks and day time set by one test stay for the next.
	 */
	static final ServerLevel level = GameStart.overworld();

	/** A smith standing on stone at x = {@code east}, z = 0. */
	static AncientSmith smith(int east) {
		return smith(new BlockPos(east, 64, 0));
	}

	static AncientSmith smith(BlockPos pos) {
		// The stone block gives the smith ground to stand on at the spawn position.
		level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
		AncientSmith smith = NythoriaEntities.ANCIENT_SMITH.get().create(level);
		smith.moveTo(pos, 0.0F, 0.0F);
		level.addFreshEntity(smith);
		return smith;
	}

	/** The player takes the first offer in stock, again and again, until the smith has {@code xp}. */
	static void tradeUpTo(AncientSmith smith, int xp) {
		// Each call credits one trade; orElseThrow fails the test if every offer runs out of stock
		// before xp is reached.
		while (smith.getVillagerXp() < xp)
			smith.notifyTrade(smith.getOffers().stream().filter(o -> !o.isOutOfStock()).findFirst().orElseThrow());
	}

	/** One level tick run at day time {@code t}. */
	static void tickAt(long t) {
		// The level tick moves day time on by one, so setting t − 1 lets the tick itself run at t.
		level.setDayTime(t - 1);
		level.tick();
	}

	/** Level ticks at day time {@code t} until one is a full tick of the smith's goal selector. */
	static void goalsAt(AncientSmith smith, long t) {
		// Loops while tickCount is odd and above 1, so it takes one or two ticks: a tick leaving
		// tickCount at 5 is followed by one more to 6.
		do
			tickAt(t);
		while (smith.tickCount % 2 != 0 && smith.tickCount > 1);
	}

	static void bed(BlockPos pos, BedPart part, boolean occupied) {
		level.setBlock(pos, Blocks.RED_BED.defaultBlockState().setValue(BedBlock.PART, part).setValue(BedBlock.OCCUPIED, occupied), 3);
	}

	static int carried(AncientSmith smith, Item item) {
		// Sums the counts over all slots, so two stacks of the same item add up.
		int n = 0;
		for (int i = 0; i < smith.getInventory().getContainerSize(); i++)
			if (smith.getInventory().getItem(i).is(item))
				n += smith.getInventory().getItem(i).getCount();
		return n;
	}

	/** What the smith buys or sells: the cost of a purchase (he pays emeralds), else the result. */
	static Item ware(MerchantOffer offer) {
		// For a purchase the result is emeralds, so the ware is the first cost; otherwise it is
		// what he sells.
		return offer.getResult().is(Items.EMERALD) ? offer.getItemCostA().item() : offer.getResult().getItem();
	}

	@Test
	void usingHimOpensHisLevelOneTradesWithTheRuinMapWhereARuinIsNear() {
		Set<Item> levelOne = Set.of(NythoriaBlocks.FORGOTTEN_STONE.get().asItem(), Items.COAL, Items.IRON_INGOT,
				NythoriaBlocks.FORGOTTEN_LANTERN.get().asItem(), NythoriaBlocks.FORGOTTEN_BRICKS.get().asItem(), Items.CHAIN,
				Items.IRON_HELMET, Items.IRON_BOOTS, Items.ANVIL);
		AncientSmith near = smith(0);
		ServerPlayer player = new ServerPlayer(level);
		// Interacting opens the trade with that player and fills in the level-one offers.
		near.interact(player, InteractionHand.MAIN_HAND);
		assertSame(player, near.getTradingPlayer());
		List<MerchantOffer> offers = near.getOffers();
		assertEquals(4, offers.size());
		MerchantOffer map = offers.get(0);
		assertTrue(map.getResult().is(Items.FILLED_MAP));
		assertEquals(Items.COMPASS, map.getItemCostB().orElseThrow().item());
		Set<Item> wares = new HashSet<>();
		// Each of the three offers after the map must be a level-one ware, and all three must
		// differ, since HashSet.add returns false on a duplicate.
		for (MerchantOffer o : offers.subList(1, 4))
			assertTrue(levelOne.contains(ware(o)) && wares.add(ware(o)), o.getResult().toString());
		// more than 100 chunks from any portal site: no map
		AncientSmith far = smith(new BlockPos(0, 64, 2700));
		// z 2700 lies about 168 chunks out, past that limit, so only the three ware offers remain.
		far.interact(new ServerPlayer(level), InteractionHand.MAIN_HAND);
		assertEquals(3, far.getOffers().size());
		assertTrue(far.getOffers().stream().allMatch(o -> levelOne.contains(ware(o))));
	}

	@Test
	void tradingRaisesHisLevelToFiveOnceThePlayerIsDone() {
		AncientSmith smith = smith(1000);
		ServerPlayer player = new ServerPlayer(level);
		smith.interact(player, InteractionHand.MAIN_HAND);
		tradeUpTo(smith, 10);
		// The experience is there, but the level-up waits while a trading player is set.
		level.tick();
		assertEquals(1, smith.getSmithLevel(), "no level-up while the player trades");
		// The trades themselves already dropped experience orbs within 2 blocks of him.
		assertFalse(level.getEntitiesOfClass(ExperienceOrb.class, smith.getBoundingBox().inflate(2.0)).isEmpty());
		smith.setTradingPlayer(null);
		// With the trader gone, the next tick applies the level-up: level 2 adds three offers, a
		// regeneration effect and a celebration sound at his x.
		level.tick();
		assertEquals(2, smith.getSmithLevel());
		assertEquals(7, smith.getOffers().size());
		assertNotNull(smith.getEffect(MobEffects.REGENERATION));
		assertTrue(level.sounds().stream().anyMatch(s -> s.sound() == SoundEvents.VILLAGER_CELEBRATE && s.x() == smith.getX()));
		// Each value is the experience needed for the next level, 70 for level 3 up to 400 for
		// level 5; a tick after each lets the level-up happen.
		for (int xp : new int[] { 70, 150, 250, 400 }) {
			tradeUpTo(smith, xp);
			level.tick();
		}
		assertEquals(5, smith.getSmithLevel());
		// Level 5 has 16 offers, against 4 at level one and 7 at level two.
		assertEquals(16, smith.getOffers().size());
	}

	@Test
	void offersRestockEveryHalfDayBesideARunicForge() {
		AncientSmith smith = smith(2000);
		// The forge at 8 east, 3 up and 8 north is at the edge of his reach; the next test shows
		// that 9 across, or 4 up or down, is out.
		level.setBlock(smith.blockPosition().offset(8, 3, -8), NythoriaBlocks.RUNIC_FORGE.get().defaultBlockState(), 3);
		MerchantOffer offer = smith.getOffers().get(0);
		smith.notifyTrade(offer);
		tickAt(12000);
		// At 12000 there is no restock yet, while at 12001 the uses are reset.
		assertEquals(1, offer.getUses());
		tickAt(12001);
		assertEquals(0, offer.getUses());
		smith.notifyTrade(offer);
		tickAt(24001);
		// At 24001 it has been exactly 12000 ticks since the restock at 12001, which is not
		// enough; 24002 is.
		assertEquals(1, offer.getUses());
		tickAt(24002);
		assertEquals(0, offer.getUses());
	}

	@Test
	void noRestockWithoutAForgeInReachOrBeforeHalfADay() {
		AncientSmith smith = smith(3000);
		BlockPos at = smith.blockPosition();
		MerchantOffer offer = smith.getOffers().get(0);
		smith.notifyTrade(offer);
		tickAt(13000);
		assertEquals(1, offer.getUses(), "no forge");
		// Each of these positions is one step past the reach: 9 blocks east or north, or 4 blocks
		// up or down.
		for (BlockPos out : List.of(at.offset(9, 0, 0), at.offset(0, 0, -9), at.offset(0, 4, 0), at.offset(0, -4, 0))) {
			level.setBlock(out, NythoriaBlocks.RUNIC_FORGE.get().defaultBlockState(), 3);
			tickAt(13000);
			assertEquals(1, offer.getUses(), "forge out of reach at " + out);
			level.setBlock(out, Blocks.AIR.defaultBlockState(), 3);
		}
		// This corner, 8 west, 3 down and 8 south, is still in reach and restocks at 13000.
		level.setBlock(at.offset(-8, -3, 8), NythoriaBlocks.RUNIC_FORGE.get().defaultBlockState(), 3);
		tickAt(13000);
		assertEquals(0, offer.getUses());
		smith.notifyTrade(offer);
		tickAt(25000);
		assertEquals(1, offer.getUses(), "12000 ticks since the last restock, not more");
		// Setting day time back below the last restock also triggers a restock.
		tickAt(500);
		assertEquals(0, offer.getUses(), "day time went back");
	}

	@Test
	void levelExperienceRestockAndForgeComeBackFromHisSave() {
		AncientSmith smith = smith(5000);
		BlockPos forge = smith.blockPosition().offset(2, 0, 0);
		level.setBlock(forge, NythoriaBlocks.RUNIC_FORGE.get().defaultBlockState(), 3);
		// setHome stores the forge as his restriction centre, which the save has to carry back.
		smith.setHome(forge);
		tradeUpTo(smith, 10);
		// This tick applies level 2; the level-3 level-up happens on the tick at 50000, together
		// with a restock.
		level.tick();
		tradeUpTo(smith, 70);
		tickAt(50000);
		smith.discard();
		AncientSmith back = NythoriaEntities.ANCIENT_SMITH.get().create(level);
		// The copy is built from the save tag of the discarded smith, so everything checked below
		// came through NBT.
		back.load(smith.saveWithoutId(new CompoundTag()));
		assertEquals(3, back.getSmithLevel());
		assertEquals(smith.getVillagerXp(), back.getVillagerXp());
		assertEquals(forge, back.getRestrictCenter());
		// his offers of levels 1 to 3 and the ruin's map come back as they were
		List<MerchantOffer> kept = smith.getOffers(), read = back.getOffers();
		// Ten offers: the map and three wares of level one, plus three offers each for levels 2
		// and 3.
		assertEquals(10, read.size());
		for (int i = 0; i < kept.size(); i++) {
			MerchantOffer a = kept.get(i), b = read.get(i);
			// For each offer, results are compared through toString and the other fields directly.
			assertEquals(List.of(a.getItemCostA(), a.getItemCostB(), a.getResult().toString(), a.getUses(), a.getMaxUses(), a.getXp()),
					List.of(b.getItemCostA(), b.getItemCostB(), b.getResult().toString(), b.getUses(), b.getMaxUses(), b.getXp()));
		}
		// restocked at 50000: a use at 50100 stays
		level.addFreshEntity(back);
		MerchantOffer offer = back.getOffers().get(0);
		back.notifyTrade(offer);
		tickAt(50100);
		// Only 100 ticks have passed since the saved restock at 50000, so the use is not reset.
		assertEquals(1, offer.getUses());
	}

	@Test
	void hisMasterOfferSellsAnEnchantedKoalithPiece() {
		// The first listing of the level-5 pool, drawn with seed 1, must come out enchanted.
		MerchantOffer offer = SmithTrades.pool(5)[0].getOffer(smith(10000), RandomSource.create(1));
		assertTrue(offer.getResult().isEnchanted(), offer.getResult() + " is not enchanted");
	}

	@Test
	void hePicksUpOnlyBreadAndCookedCrabMeat() {
		AncientSmith smith = smith(6000);
		List<ItemEntity> lying = List.of(Items.BREAD, NythoriaItems.COOKED_CRAB_MEAT.get(), NythoriaItems.RAW_CRAB_MEAT.get(), Items.EMERALD)
				.stream().map(i -> new ItemEntity(level, smith.getX(), smith.getY(), smith.getZ(), new ItemStack(i, 2))).toList();
		lying.forEach(level::addFreshEntity);
		level.tick();
		assertEquals(2, carried(smith, Items.BREAD));
		assertEquals(2, carried(smith, NythoriaItems.COOKED_CRAB_MEAT.get()));
		assertTrue(lying.get(0).isRemoved() && lying.get(1).isRemoved());
		// Raw crab meat and emeralds stay on the ground.
		assertFalse(lying.get(2).isRemoved() || lying.get(3).isRemoved());
	}

	@Test
	void atNightHeWalksToTheNearestFreeBedHeadAndSleeps() {
		AncientSmith smith = smith(7000);
		BlockPos at = smith.blockPosition();
		// The occupied head 2 east and the foot 2 west are nearer but do not count, so the free
		// head 10 south wins over the one 12 north.
		bed(at.offset(2, 0, 0), BedPart.HEAD, true);
		bed(at.offset(-2, 0, 0), BedPart.FOOT, false);
		bed(at.offset(0, 0, 10), BedPart.HEAD, false);
		bed(at.offset(0, 0, -12), BedPart.HEAD, false);
		// At most 100 goal ticks at night time 13000.
		for (int i = 0; i < 100 && !smith.isSleeping(); i++)
			goalsAt(smith, 13000);
		assertTrue(smith.isSleeping());
		assertTrue(level.getBlockState(at.offset(0, 0, 10)).getValue(BedBlock.OCCUPIED));
		// Sleeping puts him on the bed's block.
		assertEquals(at.offset(0, 0, 10), smith.blockPosition());
	}

	@Test
	void deepWaterOnHisWayToBedMakesHimSwimUp() {
		AncientSmith smith = smith(7500);
		BlockPos at = smith.blockPosition();
		bed(at.offset(0, 0, 10), BedPart.HEAD, false);
		// One goal tick starts his walk to the bed before the path is flooded.
		goalsAt(smith, 13000);
		for (int z = 0; z < 10; z++)
			level.setBlock(at.offset(0, 0, z), Blocks.WATER.defaultBlockState(), 3);
		for (int i = 0; i < 5; i++)
			goalsAt(smith, 13000);
		assertTrue(smith.getDeltaMovement().y > 0.0, "the float goal runs");
	}

	@Test
	void heSleepsFromTick12500To23400OfEachDay() {
		AncientSmith smith = smith(8000);
		BlockPos bed = smith.blockPosition().offset(1, 0, 0);
		bed(bed, BedPart.HEAD, false);
		// 12499 and 23401 bound the sleeping window from both sides by one tick.
		goalsAt(smith, 12499);
		assertFalse(smith.isSleeping());
		goalsAt(smith, 12500);
		assertTrue(smith.isSleeping());
		goalsAt(smith, 23400);
		assertTrue(smith.isSleeping());
		goalsAt(smith, 23401);
		assertFalse(smith.isSleeping());
		// Waking also frees the bed.
		assertFalse(level.getBlockState(bed).getValue(BedBlock.OCCUPIED));
		// the next night (his bed search waits 100 calls between two searches)
		level.setDayTime(24000 + 12600);
		for (int i = 0; i < 250 && !smith.isSleeping(); i++)
			level.tick();
		assertTrue(smith.isSleeping());
	}

	@Test
	void twoFedSmithsWithASpareBedHaveABaby() {
		AncientSmith a = smith(9000);
		// One block east of the first smith.
		AncientSmith b = smith(new BlockPos(9001, 64, 0));
		for (AncientSmith s : List.of(a, b)) {
			s.getInventory().addItem(new ItemStack(Items.BREAD, 3));
			// Both are kept within 4 blocks of a's position, near each other and the beds.
			s.restrictTo(a.blockPosition(), 4);
		}
		for (int x = 0; x < 6; x += 2)
			bed(a.blockPosition().offset(x, 0, 5), BedPart.HEAD, false);
		level.setDayTime(1000);
		AABB around = a.getBoundingBox().inflate(4.0);
		// Ticks until a third smith appears in the box, for at most 4000 ticks.
		for (int i = 0; i < 4000 && level.getEntitiesOfClass(AncientSmith.class, around).size() < 3; i++)
			level.tick();
		List<AncientSmith> babies = level.getEntitiesOfClass(AncientSmith.class, around, AncientSmith::isBaby);
		assertEquals(1, babies.size());
		// The bread was used up, so both food totals are 0.
		assertEquals(0, a.foodPoints() + b.foodPoints());
		// Both parents have a positive age after breeding.
		assertTrue(a.getAge() > 0 && b.getAge() > 0);
	}
}
