/*
 * Tests the forgotten golem: it sleeps until a survival player comes near or it is hit, then rises
 * over several ticks without moving, fights with punches and a slam that hurts the player but
 * spares a crab behind it, keeps its awake state through save and load, and may spawn only where
 * its biome, floor, room and difficulty allow. It uses CrystalCrabTest's shared level and helpers,
 * with each test at its own x coordinate from 3000 to 3600.
 */
package fr.jalrinor.nythoria.entity;

import static fr.jalrinor.nythoria.entity.CrystalCrabTest.player;
import static fr.jalrinor.nythoria.entity.CrystalCrabTest.rule;
import static fr.jalrinor.nythoria.entity.CrystalCrabTest.spawn;
import static fr.jalrinor.nythoria.entity.CrystalCrabTest.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class ForgottenGolemTest {
	private static final ServerLevel level = CrystalCrabTest.level;

	private static ForgottenGolem golem(BlockPos pos) {
		return spawn(NythoriaEntities.FORGOTTEN_GOLEM.get(), pos);
	}

	@Test
	void aSleepingGolemWakesForANearbySurvivalPlayerAndRises() {
		ForgottenGolem golem = golem(new BlockPos(3000, 64, 0));
		// A creative player three blocks away for 30 ticks leaves it asleep, not risen at all and
		// with no target.
		ServerPlayer creative = player(3000.5, 64, 3);
		creative.setGameMode(GameType.CREATIVE);
		ticks(30);
		assertFalse(golem.isAwake());
		assertEquals(0.0F, golem.getStandProgress(1.0F));
		assertNull(golem.getTarget());
		// A survival player four blocks away wakes it within 10 ticks and becomes its target.
		ServerPlayer p = player(3000.5, 64, -4);
		for (int i = 0; i < 10 && !golem.isAwake(); i++)
			ticks(1);
		assertTrue(golem.isAwake());
		assertSame(p, golem.getTarget());
		// Nine ticks on, at partial tick 0.5, it is part way up with no path running; twelve more
		// ticks and it stands fully.
		ticks(9);
		float rising = golem.getStandProgress(0.5F);
		assertTrue(rising > 0.0F && rising < 1.0F, "rising " + rising);
		assertTrue(golem.getNavigation().isDone(), "still while rising");
		ticks(12);
		assertEquals(1.0F, golem.getStandProgress(0.5F));
	}

	@Test
	void anAwakeGolemPunchesAndSlamsEverythingAroundIt() {
		BlockPos pos = new BlockPos(3200, 64, 0);
		ForgottenGolem golem = golem(pos);
		// Woken directly so the fight starts without the rise from proximity.
		golem.setAwake(true);
		ServerPlayer p = player(3200.5, 64, 4.5);
		CrystalCrab bystander = spawn(NythoriaEntities.CRYSTAL_CRAB.get(), pos.north(3));
		// Event 5 marks a slam starting; records are found by equality with this value.
		Level.EntityEvent slam = new Level.EntityEvent(golem, (byte) 5);
		boolean punched = false, slammed = false;
		// until a slam starts after a punch was seen
		for (int i = 0; i < 2000 && !(punched && slammed); i++) {
			// The player is healed every tick so it lives through up to 2000 ticks of attacks.
			p.setHealth(p.getMaxHealth());
			long before = level.entityEvents().stream().filter(slam::equals).count();
			ticks(1);
			// True only when a new event 5 appears during this tick, so the loop stops on the tick
			// a slam begins once a punch has been seen.
			slammed = level.entityEvents().stream().filter(slam::equals).count() > before;
			punched |= golem.getPunchProgress(0.5F) > 0.0F && golem.getPunchProgress(0.5F) <= 1.0F;
		}
		assertTrue(punched && slammed, "a punch swung, then a slam");
		// The punch also left entity event 4 among the level's events.
		assertTrue(level.entityEvents().contains(new Level.EntityEvent(golem, (byte) 4)));
		float health = bystander.getHealth();
		ticks(1);
		// One tick into the slam its progress lies between 0 and 0.5.
		assertTrue(golem.getSlamProgress(0.5F) > 0.0F && golem.getSlamProgress(0.5F) < 0.5F);
		ticks(12);
		// Thirteen ticks after the slam began, the crab three blocks north has lost no health
		// while the player has.
		assertEquals(health, bystander.getHealth(), "the slam spared the crab behind it");
		assertTrue(p.getHealth() < p.getMaxHealth(), "the slam hit the player");
		// Twelve ticks more and the slam progress is back to 0.
		ticks(12);
		assertEquals(0.0F, golem.getSlamProgress(0.5F));
	}

	@Test
	void aHitWakesTheGolemWhichIsSavedAwake() {
		ForgottenGolem golem = golem(new BlockPos(3400, 64, 0));
		// Twelve blocks away, much farther than the four blocks that woke the golem in the first
		// test.
		ServerPlayer p = player(3400.5, 64, 12);
		ticks(1);
		golem.hurt(golem.damageSources().playerAttack(p), 1.0F);
		assertTrue(golem.isAwake());
		ticks(2);
		assertSame(p, golem.getTarget());
		// A fresh golem loaded from the saved tag is awake and fully stood at once, so a reload
		// does not replay the rise.
		ForgottenGolem loaded = NythoriaEntities.FORGOTTEN_GOLEM.get().create(level);
		loaded.load(golem.saveWithoutId(new CompoundTag()));
		assertTrue(loaded.isAwake());
		assertEquals(1.0F, loaded.getStandProgress(0.0F));
	}

	@Test
	void golemSpawnRuleNeedsTheForgottenBiomeAFloorThreeBlocksOfRoomAndNoPeace() {
		EntityType<ForgottenGolem> type = NythoriaEntities.FORGOTTEN_GOLEM.get();
		// in the region's forgotten band underground; west, plains on the surface
		BlockPos ok = new BlockPos(3600, -20, 0);
		level.setBlock(ok.below(), Blocks.STONE.defaultBlockState(), 3);
		BlockPos west = new BlockPos(-3600, 64, 0);
		level.setBlock(west.below(), Blocks.STONE.defaultBlockState(), 3);
		assertTrue(rule(type, ok, MobSpawnType.NATURAL));
		assertFalse(rule(type, west, MobSpawnType.NATURAL));
		// One block up, where nothing solid was placed below.
		assertFalse(rule(type, ok.above(), MobSpawnType.NATURAL));
		// Stone two blocks up and one east leaves two blocks of room: too little for the golem,
		// enough for a crab; it is cleared before the difficulty check.
		level.setBlock(ok.above(2).east(), Blocks.STONE.defaultBlockState(), 3);
		assertFalse(rule(type, ok, MobSpawnType.NATURAL), "two blocks of room");
		assertTrue(rule(NythoriaEntities.CRYSTAL_CRAB.get(), ok, MobSpawnType.NATURAL), "room enough for a crab");
		level.setBlock(ok.above(2).east(), Blocks.AIR.defaultBlockState(), 3);
		// NORMAL is restored afterwards because the level is shared with the other tests.
		level.setDifficulty(Difficulty.PEACEFUL);
		assertFalse(rule(type, ok, MobSpawnType.NATURAL));
		level.setDifficulty(Difficulty.NORMAL);
	}
}
