/*
 * Checks the tamed guardian that takes a forgotten golem's place when a player uses an awakened
 * heart on it: how it is made, how its owner cycles its modes and heals it, which damage it
 * ignores, how it mines exposed ore in mine mode, how a full bag is emptied into a coffer or the
 * owner warned, and what it drops on death. Every test runs in the one overworld borrowed from
 * CrystalCrabTest, so each works at its own x coordinate, from -5000 to -6600, to keep its blocks
 * and entities apart. The guardian helper is the only way a guardian is made here, so each test
 * depends on the heart interaction succeeding first.
 */
package fr.jalrinor.nythoria.entity;

import static fr.jalrinor.nythoria.entity.CrystalCrabTest.dropped;
import static fr.jalrinor.nythoria.entity.CrystalCrabTest.player;
import static fr.jalrinor.nythoria.entity.CrystalCrabTest.spawn;
import static fr.jalrinor.nythoria.entity.CrystalCrabTest.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.jalrinor.nythoria.block.ForgottenCofferBlockEntity;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.item.NythoriaItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class AwakenedGuardianTest {
	/**
	 * The shared level from CrystalCrabTest, so these tests tick the same world, entity list,
	 * sounds and events as the other entity tests.
	 */
	private static final ServerLevel level = CrystalCrabTest.level;

	/** A golem at {@code pos} given an awakened heart by {@code owner}; the guardian that takes its place. */
	private static AwakenedGuardian guardian(BlockPos pos, ServerPlayer owner) {
		ForgottenGolem golem = spawn(NythoriaEntities.FORGOTTEN_GOLEM.get(), pos);
		ItemStack heart = new ItemStack(NythoriaItems.AWAKENED_HEART.get());
		owner.setItemInHand(InteractionHand.MAIN_HAND, heart);
		// Calls the item's own entity interaction directly rather than the golem's interact, and
		// requires CONSUME before anything else is checked.
		assertEquals(InteractionResult.CONSUME, heart.getItem().interactLivingEntity(heart, owner, golem, InteractionHand.MAIN_HAND));
		assertTrue(golem.isRemoved());
		// get(0) throws if no guardian stands inside the one-block box at pos, so a replacement
		// that appears anywhere else fails here rather than later.
		return level.getEntitiesOfClass(AwakenedGuardian.class, new AABB(pos)).get(0);
	}

	private static boolean told(Player p, String key) {
		// Matches on the start of the rendered text, so a key followed by more text still counts,
		// and a short prefix such as "message.nythoria.guardian_" matches any guardian message.
		return p.messages().stream().anyMatch(m -> m.text().getString().startsWith(key));
	}

	private static void use(AwakenedGuardian g, Player p, Item item) {
		// A null item means an empty hand, which is how the tests cycle modes; otherwise the hand
		// gets a fresh stack of one.
		p.setItemInHand(InteractionHand.MAIN_HAND, item == null ? ItemStack.EMPTY : new ItemStack(item));
		g.interact(p, InteractionHand.MAIN_HAND);
	}

	@Test
	void anAwakenedHeartTurnsAGolemIntoAGuardianTamedToThePlayer() {
		BlockPos pos = new BlockPos(-5000, 64, 0);
		ServerPlayer p = player(-4998, 64, 0);
		AwakenedGuardian g = guardian(pos, p);
		assertTrue(g.isOwnedBy(p) && g.isTame());
		// The guardian stands at the block's centre: pos x -5000 gives -4999.5.
		assertEquals(pos.getX() + 0.5, g.getX());
		assertTrue(p.getMainHandItem().isEmpty(), "the heart is used up");
		ServerPlayer creative = player(-4998, 64, 10);
		// A second player in creative mode, ten blocks south, tries the same with its own golem
		// and heart.
		creative.setGameMode(GameType.CREATIVE);
		ForgottenGolem golem = spawn(NythoriaEntities.FORGOTTEN_GOLEM.get(), pos.south(10));
		ItemStack heart = new ItemStack(NythoriaItems.AWAKENED_HEART.get());
		heart.getItem().interactLivingEntity(heart, creative, golem, InteractionHand.MAIN_HAND);
		assertEquals(1, heart.getCount(), "creative players keep the heart");
	}

	@Test
	void onlyItsOwnerCyclesFollowStayMineAndMendsIt() {
		ServerPlayer owner = player(-5200, 64, 2);
		ServerPlayer stranger = player(-5200, 64, -2);
		AwakenedGuardian g = guardian(new BlockPos(-5200, 64, 0), owner);
		// A stranger's empty-hand use leaves the mode at FOLLOW, the mode a new guardian starts
		// in.
		use(g, stranger, null);
		assertEquals(AwakenedGuardian.MODE_FOLLOW, g.mode());
		// Owner uses cycle FOLLOW, STAY, MINE and back to FOLLOW; STAY also orders it to sit,
		// tells the owner mode 1 and plays an amethyst chime.
		use(g, owner, null);
		assertEquals(AwakenedGuardian.MODE_STAY, g.mode());
		assertTrue(g.isOrderedToSit());
		assertTrue(told(owner, "message.nythoria.guardian_mode_1"));
		assertTrue(level.sounds().stream().anyMatch(s -> s.sound() == SoundEvents.AMETHYST_BLOCK_CHIME));
		use(g, owner, null);
		assertEquals(AwakenedGuardian.MODE_MINE, g.mode());
		use(g, owner, null);
		assertEquals(AwakenedGuardian.MODE_FOLLOW, g.mode());
		// Worked healing: from 100, a stranger's ingot changes nothing, the owner's ingot adds 100
		// (to 200) and is used up, and a heart crystal adds 40 (to 240).
		g.setHealth(100.0F);
		use(g, stranger, NythoriaItems.SKRAUMIUM_INGOT.get());
		assertEquals(100.0F, g.getHealth());
		use(g, owner, NythoriaItems.SKRAUMIUM_INGOT.get());
		assertEquals(200.0F, g.getHealth());
		assertTrue(owner.getMainHandItem().isEmpty(), "the ingot is used up");
		use(g, owner, NythoriaItems.HEART_CRYSTAL.get());
		assertEquals(240.0F, g.getHealth());
	}

	@Test
	void noHitFromItsOwnerPlayersGuardiansFallsOrWallsHurtsIt() {
		ServerPlayer owner = player(-5400, 64, 3);
		AwakenedGuardian g = guardian(new BlockPos(-5400, 64, 0), owner);
		ServerPlayer stranger = player(-5400, 64, 6);
		AwakenedGuardian other = guardian(new BlockPos(-5400, 64, 10), stranger);
		CrystalCrab crab = spawn(NythoriaEntities.CRYSTAL_CRAB.get(), new BlockPos(-5400, 64, -3));
		// Each of these five sources must return false: the owner, another player, another
		// player's guardian, a fall and suffocation in a wall; health stays at its maximum.
		assertFalse(g.hurt(g.damageSources().playerAttack(owner), 50.0F));
		assertFalse(g.hurt(g.damageSources().playerAttack(stranger), 50.0F));
		assertFalse(g.hurt(g.damageSources().mobAttack(other), 50.0F));
		assertFalse(g.hurt(g.damageSources().fall(), 50.0F));
		assertFalse(g.hurt(g.damageSources().source(DamageTypes.IN_WALL), 50.0F));
		assertEquals(g.getMaxHealth(), g.getHealth());
		// A crystal crab's hit is the control case that does land.
		assertTrue(g.hurt(g.damageSources().mobAttack(crab), 50.0F));
		assertTrue(g.getHealth() < g.getMaxHealth());
	}

	@Test
	void inMineModeItMinesExposedOreIntoItsBag() {
		BlockPos pos = new BlockPos(-5600, 64, 0);
		ServerPlayer owner = player(-5600, 64, 4);
		AwakenedGuardian g = guardian(pos, owner);
		// Two owner uses move it from FOLLOW through STAY to MINE.
		use(g, owner, null);
		use(g, owner, null);
		// The iron ore sits in open air seven blocks east and one up, while the gold ore two west
		// and two down is wrapped in a 3x3x3 stone cube so none of its faces is exposed.
		level.setBlock(pos.east(7).above(), NythoriaBlocks.IRON_ORE.get().defaultBlockState(), 3);
		BlockPos buried = pos.west(2).below(2);
		for (BlockPos p : BlockPos.betweenClosed(buried.offset(-1, -1, -1), buried.offset(1, 1, 1)))
			level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
		level.setBlock(buried, Blocks.GOLD_ORE.defaultBlockState(), 3);
		// Up to 200 ticks, stopping as soon as the exposed ore has turned to air.
		for (int i = 0; i < 200 && !level.getBlockState(pos.east(7).above()).isAir(); i++)
			ticks(1);
		assertTrue(level.getBlockState(pos.east(7).above()).isAir(), "the exposed ore is mined");
		int ore = 0;
		// Sums iron ore over all 27 bag slots, so the check holds whichever slot the block went
		// into.
		for (int i = 0; i < 27; i++)
			ore += g.getInventory().getItem(i).is(NythoriaBlocks.IRON_ORE.get().asItem()) ? g.getInventory().getItem(i).getCount() : 0;
		assertEquals(1, ore);
		assertTrue(level.getBlockState(buried).is(Blocks.GOLD_ORE), "buried ore is left");
	}

	/** A guardian at {@code pos} whose 27-slot bag is full of diamonds, a coffer 8 blocks away unless {@code coffer} is false. */
	private static ServerPlayer fullBag(BlockPos pos, boolean coffer, boolean cofferFull) {
		// Loads the chunk holding pos before anything is placed there; block x to chunk x is a
		// shift by 4, so -6000 gives chunk -375.
		level.getChunk(pos.getX() >> 4, pos.getZ() >> 4);
		ServerPlayer owner = player(pos.getX(), pos.getY(), pos.getZ() + 6);
		AwakenedGuardian g = guardian(pos, owner);
		// 27 stacks of 64 diamonds, one per slot.
		for (int i = 0; i < 27; i++)
			g.getInventory().addItem(new ItemStack(Items.DIAMOND, 64));
		if (coffer) {
			// The coffer goes eight blocks east; with cofferFull every one of its slots is then
			// filled with heart crystals so nothing more fits.
			level.setBlock(pos.east(8), NythoriaBlocks.FORGOTTEN_COFFER.get().defaultBlockState(), 3);
			ForgottenCofferBlockEntity be = (ForgottenCofferBlockEntity) level.getBlockEntity(pos.east(8));
			for (int i = 0; cofferFull && i < be.getContainerSize(); i++)
				be.insert(new ItemStack(NythoriaItems.HEART_CRYSTAL.get(), 64));
		}
		// 60 ticks give the guardian time to act on its full bag before the caller checks.
		ticks(60);
		return owner;
	}

	@Test
	void aFullBagGoesIntoTheNearestCofferOrTheOwnerIsWarned() {
		ServerPlayer owner = fullBag(new BlockPos(-6000, 64, 0), true, false);
		// fullBag returns only the owner, so the guardian is found again within 8 blocks of where
		// it was made.
		AwakenedGuardian g = level.getEntitiesOfClass(AwakenedGuardian.class, new AABB(new BlockPos(-6000, 64, 0)).inflate(8)).get(0);
		assertTrue(g.getInventory().isEmpty(), "the bag was emptied");
		// x -5992 is pos.east(8) for pos x -6000, where fullBag put the coffer.
		ForgottenCofferBlockEntity coffer = (ForgottenCofferBlockEntity) level.getBlockEntity(new BlockPos(-5992, 64, 0));
		// Slot 26 is the coffer's 27th slot, matching the 27 stacks taken from the bag.
		assertEquals(64, coffer.getItem(26).getCount());
		// The bare prefix catches any guardian message, so a successful deposit must warn the
		// owner of nothing.
		assertFalse(told(owner, "message.nythoria.guardian_"));
		// No coffer at all sends no_coffer; a coffer with every slot filled sends coffer_full.
		assertTrue(told(fullBag(new BlockPos(-6200, 64, 0), false, false), "message.nythoria.guardian_no_coffer"));
		assertTrue(told(fullBag(new BlockPos(-6400, 64, 0), true, true), "message.nythoria.guardian_coffer_full"));
	}

	@Test
	void aDyingGuardianDropsTheFirstHeartAndItsBag() {
		BlockPos pos = new BlockPos(-6600, 64, 0);
		AwakenedGuardian g = guardian(pos, player(-6600, 64, 4));
		g.getInventory().addItem(new ItemStack(Items.DIAMOND, 3));
		// genericKill with 5000 damage kills it outright, unlike the sources it ignores.
		g.hurt(g.damageSources().genericKill(), 5000.0F);
		// Drops are counted within 3 blocks of pos: one first forgotten heart plus the 3 diamonds
		// from its bag.
		assertEquals(1, dropped(NythoriaItems.FIRST_FORGOTTEN_HEART.get(), pos));
		assertEquals(3, dropped(Items.DIAMOND, pos));
	}
}
