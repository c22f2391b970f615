/*
 * Tests the crystal crab and the yellow crystal crab, and holds the static helpers the other
 * entity tests in this package import: the shared overworld, spawning a mob on a stone floor as
 * natural spawning does, adding a player, counting dropped items near a point, ticking the world
 * and testing a type's spawn rule. Each test works at its own x coordinate, from 1000 to 2400, so
 * entities left in the shared level don't meet. The crab tests cover the crystal stage (random on
 * spawn, grown by feeding, harvested with a pickaxe, dropped as shards on death), breeding,
 * alerting nearby crabs, the claw swing, curling that cuts damage and the yellow crab hunting
 * players.
 */
package fr.jalrinor.nythoria.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.block.NythoriaEcoBlocks;
import fr.jalrinor.nythoria.item.NythoriaItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.EntitySetup;

class CrystalCrabTest {
	/**
	 * The one level that AwakenedGuardianTest and ForgottenGolemTest also read through this field,
	 * so all three share its blocks, entities and difficulty.
	 */
	static final ServerLevel level = GameStart.overworld();

	/** A stone floor under {@code pos}, then a mob of {@code type} spawned there as the game spawns one. */
	static <T extends Mob> T spawn(EntityType<T> type, BlockPos pos) {
		// Stone goes under pos first so the mob has a floor when added; finalizeSpawn with NATURAL
		// runs the spawn-time setup a natural spawn would.
		level.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), 3);
		T mob = type.create(level);
		mob.moveTo(pos, 0.0F, 0.0F);
		mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, null);
		level.addFreshEntity(mob);
		return mob;
	}

	static ServerPlayer player(double x, double y, double z) {
		// No game mode is set here, so tests that need a creative player switch it afterwards.
		ServerPlayer p = new ServerPlayer(level);
		p.moveTo(x, y, z, 0.0F, 0.0F);
		level.addFreshEntity(p);
		return p;
	}

	static int dropped(Item item, BlockPos at) {
		int n = 0;
		// Sums stack counts, not entities, of matching items within 3 blocks of the block at at,
		// so split drops add up, and any earlier drop of the same item nearby counts too.
		for (ItemEntity e : level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(3.0)))
			if (e.getItem().is(item))
				n += e.getItem().getCount();
		return n;
	}

	static void ticks(int n) {
		for (int i = 0; i < n; i++)
			level.tick();
	}

	static boolean rule(EntityType<?> type, BlockPos pos, MobSpawnType why) {
		// Tests the spawn rule for type with the level's own random, so NATURAL results can differ
		// from one call to the next.
		return EntitySetup.spawnRule(type).test(level, why, pos, level.random);
	}

	@Test
	void spawnedCrabsStartAtARandomCrystalStage() {
		Set<Integer> stages = new HashSet<>();
		// 40 crabs, four blocks apart from x 1000; over 40 spawns the set of stages must be
		// exactly 0 to 3.
		for (int i = 0; i < 40; i++)
			stages.add(spawn(NythoriaEntities.CRYSTAL_CRAB.get(), new BlockPos(1000 + 4 * i, 64, 0)).getCrystalStage());
		assertEquals(Set.of(0, 1, 2, 3), stages);
	}

	@Test
	void spawnRulesRefuseOtherBiomesBadFloorsCrampedRoomAndPeace() {
		// in the region's forgotten band underground; west, plains on the surface
		BlockPos ok = new BlockPos(1300, -20, 0);
		// Stone under ok and forgotten lichen beside it make the spot that both types accept.
		level.setBlock(ok.below(), Blocks.STONE.defaultBlockState(), 3);
		level.setBlock(ok.east(), NythoriaBlocks.FORGOTTEN_LICHEN.get().defaultBlockState(), 3);
		EntityType<CrystalCrab> crab = NythoriaEntities.CRYSTAL_CRAB.get();
		EntityType<YellowCrystalCrab> yellow = NythoriaEntities.YELLOW_CRYSTAL_CRAB.get();
		assertTrue(rule(crab, ok, MobSpawnType.NATURAL));
		assertTrue(rule(yellow, ok, MobSpawnType.SPAWN_EGG));
		BlockPos west = new BlockPos(-1200, 64, 0);
		level.setBlock(west.below(), Blocks.STONE.defaultBlockState(), 3);
		// x -1200 at the surface has a floor too, yet both types are refused there.
		assertFalse(rule(crab, west, MobSpawnType.NATURAL));
		assertFalse(rule(yellow, west, MobSpawnType.SPAWN_EGG));
		// Three blocks up nothing solid was placed beneath the spot.
		assertFalse(rule(crab, ok.above(3), MobSpawnType.NATURAL));
		// Stone one south and one up makes the room cramped for both types; it is cleared again
		// before the next check.
		level.setBlock(ok.south().above(), Blocks.STONE.defaultBlockState(), 3);
		assertFalse(rule(crab, ok, MobSpawnType.NATURAL));
		assertFalse(rule(yellow, ok, MobSpawnType.SPAWN_EGG));
		level.setBlock(ok.south().above(), Blocks.AIR.defaultBlockState(), 3);
		// Peaceful refuses the yellow crab even from a spawn egg; NORMAL is restored because later
		// tests share the level.
		level.setDifficulty(Difficulty.PEACEFUL);
		assertFalse(rule(yellow, ok, MobSpawnType.SPAWN_EGG));
		level.setDifficulty(Difficulty.NORMAL);
		int natural = 0;
		// 300 natural tries for the yellow crab: one in three gives about 100, and 60 to 140
		// leaves room for chance.
		for (int i = 0; i < 300; i++)
			natural += rule(yellow, ok, MobSpawnType.NATURAL) ? 1 : 0;
		assertTrue(natural > 60 && natural < 140, "one natural spawn in three: " + natural);
	}

	@Test
	void aPickaxeHarvestsAFullGrownAdultOnly() {
		BlockPos pos = new BlockPos(1400, 64, 0);
		CrystalCrab crab = spawn(NythoriaEntities.CRYSTAL_CRAB.get(), pos);
		ServerPlayer p = player(1401, 64, 0);
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.NETHERITE_PICKAXE));
		// At stage 2 the pickaxe harvests nothing; at stage 3 it drops 2 to 4 shards, resets the
		// stage to 0 and costs the pickaxe one durability point.
		crab.setCrystalStage(2);
		crab.interact(p, InteractionHand.MAIN_HAND);
		assertEquals(0, dropped(Items.AMETHYST_SHARD, pos));
		crab.setCrystalStage(3);
		crab.interact(p, InteractionHand.MAIN_HAND);
		// The stage 2 attempt dropped no shard, so every shard counted here came from the stage 3
		// harvest.
		int shards = dropped(Items.AMETHYST_SHARD, pos);
		assertTrue(shards >= 2 && shards <= 4, shards + " shards");
		assertEquals(0, crab.getCrystalStage());
		assertEquals(1, p.getMainHandItem().getDamageValue());
	}

	@Test
	void everySecondCristelleAddsAStageAndFedCrabsBreed() {
		BlockPos pos = new BlockPos(1600, 64, 0);
		CrystalCrab a = spawn(NythoriaEntities.CRYSTAL_CRAB.get(), pos);
		CrystalCrab b = spawn(NythoriaEntities.CRYSTAL_CRAB.get(), pos.east());
		a.setCrystalStage(0);
		ServerPlayer p = player(1600, 64, 3);
		// Eight cristelle: the first feed sets a in love and leaves its stage at 0, since only
		// every second feed adds one.
		p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(NythoriaEcoBlocks.CRISTELLE.get(), 8));
		a.interact(p, InteractionHand.MAIN_HAND);
		assertEquals(0, a.getCrystalStage());
		// in love: it eats nothing, so the feeding does not count
		a.interact(p, InteractionHand.MAIN_HAND);
		assertEquals(0, a.getCrystalStage());
		// Only one cristelle was eaten by a's two feeds; b's feed below eats the next, and with
		// both crabs in love they breed within 200 ticks.
		assertEquals(7, p.getMainHandItem().getCount());
		b.interact(p, InteractionHand.MAIN_HAND);
		ticks(200);
		// Three crabs within 4 blocks of pos, one a baby.
		List<CrystalCrab> crabs = level.getEntitiesOfClass(CrystalCrab.class, new AABB(pos).inflate(4.0));
		assertEquals(3, crabs.size());
		List<CrystalCrab> babies = crabs.stream().filter(CrystalCrab::isBaby).toList();
		assertEquals(1, babies.size());
		CrystalCrab baby = babies.get(0);
		// Two feeds bring the baby to stage 1.
		baby.interact(p, InteractionHand.MAIN_HAND);
		baby.interact(p, InteractionHand.MAIN_HAND);
		assertEquals(1, baby.getCrystalStage());
	}

	@Test
	void aHurtCrabAlertsItsKindAndSwingsItsClaw() {
		BlockPos pos = new BlockPos(1800, 64, 0);
		CrystalCrab hurt = spawn(NythoriaEntities.CRYSTAL_CRAB.get(), pos);
		CrystalCrab other = spawn(NythoriaEntities.CRYSTAL_CRAB.get(), pos.east(3));
		ServerPlayer p = player(1800.5, 64, 4.5);
		float health = p.getHealth();
		// Lets the newly added crabs and player tick once before the hit.
		ticks(1);
		hurt.hurt(hurt.damageSources().playerAttack(p), 1.0F);
		ticks(2);
		// After the hit, both the hurt crab and the other crab three blocks east target the
		// attacking player.
		assertSame(p, hurt.getTarget());
		assertSame(p, other.getTarget());
		// Up to 40 ticks, until the player has lost health.
		for (int i = 0; i < 40 && p.getHealth() == health; i++)
			ticks(1);
		assertTrue(p.getHealth() < health);
		// Just after its attack the claw value lies in (0, 1], entity event 4 is among the level's
		// events, and ten ticks later the value is back to 0.
		assertTrue(hurt.getClawAttack(0.0F) > 0.0F && hurt.getClawAttack(0.0F) <= 1.0F);
		assertTrue(level.entityEvents().contains(new Level.EntityEvent(hurt, (byte) 4)));
		ticks(10);
		assertEquals(0.0F, hurt.getClawAttack(0.0F));
	}

	/** Health a fresh crab at {@code pos} loses to a hit of {@code amount}, curled or not. */
	private static float loss(BlockPos pos, float amount, boolean curled) {
		// The creative player four blocks off is set as the crab's target before any hit.
		CrystalCrab crab = spawn(NythoriaEntities.CRYSTAL_CRAB.get(), pos);
		ServerPlayer p = player(pos.getX() + 0.5, pos.getY(), pos.getZ() + 4.0);
		p.setGameMode(net.minecraft.world.level.GameType.CREATIVE);
		crab.setTarget(p);
		// Whether a hit curls the crab is left to chance, so it is hit for 1 again and again,
		// healed each time, until its curl state is the one wanted.
		while (crab.isCurled() != curled) {
			crab.setHealth(crab.getMaxHealth());
			// Clearing invulnerableTime lets each hit land at once instead of being absorbed by
			// the cooldown after the previous hit.
			crab.invulnerableTime = 0;
			crab.hurt(crab.damageSources().generic(), 1.0F);
		}
		crab.setHealth(crab.getMaxHealth());
		crab.invulnerableTime = 0;
		crab.hurt(crab.damageSources().generic(), amount);
		// Health was reset to full before the hit, so the difference is exactly what this hit
		// took.
		return crab.getMaxHealth() - crab.getHealth();
	}

	@Test
	void aHitMayCurlTheCrabForFortyTicksTakingFifteenPercent() {
		// Worked case: a hit of 10 on a curled crab must take what 1.5 takes from an uncurled one,
		// 15 percent of 10, within 1e-4.
		assertEquals(loss(new BlockPos(2000, 64, 0), 1.5F, false), loss(new BlockPos(2010, 64, 0), 10.0F, true), 1.0E-4F);
		// The crab at x 2010 is the curled one; it is still curled 38 ticks later and open again
		// by 40.
		CrystalCrab crab = level.getEntitiesOfClass(CrystalCrab.class, new AABB(new BlockPos(2010, 64, 0))).get(0);
		ticks(38);
		assertTrue(crab.isCurled());
		ticks(2);
		assertFalse(crab.isCurled());
	}

	@Test
	void deadCrabsDropAShardPerStageAndMeat() {
		BlockPos pos = new BlockPos(2200, 64, 0);
		CrystalCrab crab = spawn(NythoriaEntities.CRYSTAL_CRAB.get(), pos);
		crab.setCrystalStage(2);
		// At stage 2 a kill drops exactly 2 shards, one per stage, plus 1 or 2 raw crab meat.
		crab.hurt(crab.damageSources().genericKill(), 1000.0F);
		assertEquals(2, dropped(Items.AMETHYST_SHARD, pos));
		int meat = dropped(NythoriaItems.RAW_CRAB_MEAT.get(), pos);
		assertTrue(meat >= 1 && meat <= 2, meat + " meat");
	}

	@Test
	void yellowCrabsHuntPlayersAndDropYellowShardsAndMeat() {
		BlockPos pos = new BlockPos(2400, 64, 0);
		YellowCrystalCrab crab = spawn(NythoriaEntities.YELLOW_CRYSTAL_CRAB.get(), pos);
		ServerPlayer p = player(2400.5, 64, 5.5);
		float health = p.getHealth();
		// Up to 400 ticks with no provocation, until the yellow crab has hurt the player.
		for (int i = 0; i < 400 && p.getHealth() == health; i++)
			ticks(1);
		assertSame(p, crab.getTarget());
		assertTrue(p.getHealth() < health);
		crab.hurt(crab.damageSources().playerAttack(p), 1000.0F);
		// Counted around the crab's block at death, since it has moved while hunting.
		int shards = dropped(NythoriaItems.YELLOW_CRYSTAL_SHARD.get(), crab.blockPosition());
		int meat = dropped(NythoriaItems.RAW_CRAB_MEAT.get(), crab.blockPosition());
		assertTrue(shards >= 1 && shards <= 3 && meat >= 1 && meat <= 2, shards + " shards, " + meat + " meat");
	}
}
