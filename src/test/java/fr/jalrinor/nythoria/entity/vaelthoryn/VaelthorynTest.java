/*
 * Tests the Vaelthoryn boss and its projectiles: summoning with the forgotten seal on a forge
 * altar and the refusals off the altar or while a boss lives, an untouchable rise, the boss bar
 * and a death that plays out, a health lock at half until a roar starts phase 2, skills chosen by
 * distance and phase, the ground wave, and the shard and spike entities. It also provides helpers
 * that ForgeEchoTest imports: the overworld, a stone floor at y 63, a player at y 64 in a chosen
 * mode, a boss spawned as an event, world ticking and reading the last animation triggered on a
 * GeckoLib entity. Each test uses its own x range so entities don't interfere.
 */
package fr.jalrinor.nythoria.entity.vaelthoryn;

import static fr.jalrinor.nythoria.GameStart.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.entity.NythoriaEntities;
import fr.jalrinor.nythoria.item.ForgottenSealItem;
import fr.jalrinor.nythoria.item.NythoriaItems;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.RawAnimation;

/** Vaelthoryn, its seal, shards and spikes in the overworld; each test works 1000 blocks east of the others. */
class VaelthorynTest {
	static final ServerLevel level = GameStart.overworld();

	/** A stone floor at y = 63, {@code r} blocks around {@code c}. */
	static void floor(BlockPos c, int r) {
		// The square is 2r + 1 blocks a side, so r 12 gives 25 by 25 blocks.
		for (int x = -r; x <= r; x++)
			for (int z = -r; z <= r; z++)
				level.setBlock(new BlockPos(c.getX() + x, 63, c.getZ() + z), Blocks.STONE.defaultBlockState(), 3);
	}

	static ServerPlayer player(double x, double z, boolean creative) {
		ServerPlayer p = new ServerPlayer(level);
		p.moveTo(x, 64, z, 0.0F, 0.0F);
		// The mode is chosen before the player is added to the level.
		p.setGameMode(creative ? GameType.CREATIVE : GameType.SURVIVAL);
		level.addFreshEntity(p);
		return p;
	}

	static VaelthorynEntity boss(double x, double z) {
		VaelthorynEntity boss = NythoriaEntities.VAELTHORYN.get().create(level);
		boss.moveTo(x, 64, z, 0.0F, 0.0F);
		// Finalized as an EVENT spawn, the way the seal test expects a summoned boss to be.
		boss.finalizeSpawn(level, level.getCurrentDifficultyAt(boss.blockPosition()), MobSpawnType.EVENT, null);
		level.addFreshEntity(boss);
		return boss;
	}

	static void ticks(int n) {
		for (int i = 0; i < n; i++)
			level.tick();
	}

	/** The animation last triggered on the entity's action controller, or null. */
	static String action(GeoEntity e) {
		// Finds the entity's animation manager by its id, then the controller named "action".
		RawAnimation a = e.getAnimatableInstanceCache().getManagerForId(((Entity) e).getId()).getAnimationControllers().get("action")
				.getTriggeredAnimation();
		// Only the name of the first stage is returned.
		return a == null ? null : a.getAnimationStages().get(0).animationName();
	}

	static boolean told(Player p, String key) {
		// Matches on the start of the message text, so a key followed by more text still counts.
		return p.messages().stream().anyMatch(m -> m.text().getString().startsWith(key));
	}

	/** {@code p} uses the stack on the top of {@code pos}. */
	static List<VaelthorynEntity> bosses(BlockPos near) {
		// Every boss within 20 blocks of near, whatever its state.
		return level.getEntitiesOfClass(VaelthorynEntity.class, new AABB(near).inflate(20));
	}

	@Test
	void theSealOnTheAltarSummonsVaelthorynNineBlocksBeyondFacingThePlayer() {
		BlockPos altar = new BlockPos(1000, 64, 0);
		floor(altar, 12);
		level.setBlock(altar, NythoriaBlocks.FORGE_ALTAR.get().defaultBlockState(), 3);
		// The arena advancement, used to read which criteria each player was awarded.
		AdvancementHolder arena = level.getServer().getAdvancements().get(ForgottenSealItem.ARENA_ADVANCEMENT);
		ServerPlayer p = player(1000.5, -2.5, false);
		// A second player at z 90, well out of reach of the summoning.
		ServerPlayer far = player(1000.5, 90, false);
		ItemStack seal = new ItemStack(NythoriaItems.FORGOTTEN_SEAL.get(), 2);
		// Used on top of the altar by the player at z -2.5: the boss appears at z 9.5, nine blocks
		// past the altar's centre (0.5 + 9), with yaw 180 turning it toward -z and the player; one
		// of the two seals is used.
		assertEquals(InteractionResult.CONSUME, use(p, seal, altar, Direction.UP));
		VaelthorynEntity boss = bosses(altar).get(0);
		assertEquals(new Vec3(1000.5, 64, 9.5), boss.position());
		assertEquals(180.0F, boss.getYRot());
		// Only the near player is told and given the "summoned" criterion; the far one gets
		// neither.
		assertTrue(told(p, "message.nythoria.seal_used") && !told(far, "message.nythoria.seal_used"));
		assertEquals(java.util.Set.of("summoned"), p.getAdvancements().awardedCriteria(arena));
		assertTrue(far.getAdvancements().awardedCriteria(arena).isEmpty());
		assertEquals(1, seal.getCount());
	}

	@Test
	void theSealRefusesOffTheAltarAndWhileVaelthorynLivesAndCreativeKeepsIt() {
		BlockPos altar = new BlockPos(2000, 64, 0);
		floor(altar, 12);
		ServerPlayer p = player(2000.5, -2.5, false);
		ItemStack seal = new ItemStack(NythoriaItems.FORGOTTEN_SEAL.get());
		// On the floor block under the altar's place: FAIL with the need_altar message.
		assertEquals(InteractionResult.FAIL, use(p, seal, altar.below(), Direction.UP));
		assertTrue(told(p, "message.nythoria.seal_need_altar"));
		level.setBlock(altar, NythoriaBlocks.FORGE_ALTAR.get().defaultBlockState(), 3);
		// A living boss 100 blocks away still makes the altar refuse with FAIL and seal_already,
		// using no seal and summoning nothing.
		VaelthorynEntity alive = boss(2100, 0);
		assertEquals(InteractionResult.FAIL, use(p, seal, altar, Direction.UP));
		assertTrue(told(p, "message.nythoria.seal_already"));
		assertEquals(1, seal.getCount());
		assertEquals(List.of(), bosses(altar));
		// With that boss gone and the player in creative, the summon works and the seal count
		// stays at one.
		alive.discard();
		p.setGameMode(GameType.CREATIVE);
		assertEquals(InteractionResult.CONSUME, use(p, seal, altar, Direction.UP));
		assertEquals(1, bosses(altar).size());
		assertEquals(1, seal.getCount(), "creative keeps the seal");
	}

	@Test
	void vaelthorynRisesThenChasesStrikesShowsItsBarAndPlaysOutItsDeath() {
		floor(new BlockPos(3000, 64, 0), 8);
		VaelthorynEntity boss = boss(3000.5, 0.5);
		ServerPlayer p = player(3000.5, 3.5, false);
		// For 49 ticks a player's hit fails and health stays full while the player already sees
		// one boss bar; genericKill for 1 still lands.
		ticks(49);
		assertFalse(boss.hurt(boss.damageSources().playerAttack(p), 10.0F), "untouchable while rising");
		assertEquals(boss.getMaxHealth(), boss.getHealth());
		assertEquals(1, p.bossBars().size(), "the player sees its bar");
		assertTrue(boss.hurt(boss.damageSources().genericKill(), 1.0F), "what bypasses invulnerability hurts it");
		ticks(1);
		// A second boss far off at x 8100 serves only as the damage source; its hit fails and it
		// is then discarded.
		VaelthorynEntity other = boss(8100.5, 0.5);
		assertFalse(boss.hurt(boss.damageSources().mobAttack(other), 10.0F), "another Vaelthoryn never hurts it");
		other.discard();
		assertTrue(boss.hurt(boss.damageSources().playerAttack(p), 100.0F));
		float health = boss.getHealth();
		assertTrue(health < boss.getMaxHealth());
		ticks(1);
		// A tick after the hit, the bar shows health over maximum health, within 1e-6.
		assertEquals(health / boss.getMaxHealth(), p.bossBars().get(0).getProgress(), 1e-6);
		// Up to 60 ticks until a skill hurts the player; the last action is then forge_strike or
		// bellows.
		for (int i = 0; i < 60 && p.getHealth() == p.getMaxHealth(); i++)
			ticks(1);
		assertTrue(p.getHealth() < p.getMaxHealth(), "a skill hit the player");
		assertTrue(List.of("forge_strike", "bellows").contains(action(boss)));
		// A killing blow starts the death animation; the boss is removed 60 ticks later and the
		// bar goes with it.
		boss.hurt(boss.damageSources().genericKill(), 1.0E6F);
		assertEquals("death", action(boss));
		ticks(59);
		assertFalse(boss.isRemoved());
		ticks(1);
		assertTrue(boss.isRemoved());
		assertTrue(p.bossBars().isEmpty());
	}

	@Test
	void shardsHitTheFirstSurvivalPlayerInTheirWayOrBurstOnBlocksOrWithAge() {
		floor(new BlockPos(4000, 64, 0), 4);
		VaelthorynEntity owner = boss(4200, 0);
		// A creative player at z 4.5 and a survival player at z 8.5 both lie on the shard's line
		// from z 0.5 toward z 20.
		ServerPlayer creative = player(4000.5, 4.5, true);
		ServerPlayer p = player(4000.5, 8.5, false);
		VaelthorynShard.shoot(owner, new Vec3(4000.5, 65, 0.5), new Vec3(4000.5, 65, 20), 1.2, 0.0);
		VaelthorynShard shard = level.getEntitiesOfClass(VaelthorynShard.class, new AABB(new BlockPos(4000, 65, 0))).get(0);
		// Within 8 ticks the shard is gone, the creative player untouched and the survival player
		// hurt.
		ticks(8);
		assertTrue(shard.isRemoved());
		assertEquals(creative.getMaxHealth(), creative.getHealth());
		assertTrue(p.getHealth() < p.getMaxHealth());
		// Stone at x 4010 stands in the path of a shard fired from x 4005.5 toward +x; five ticks
		// later no shard remains within 30 blocks.
		level.setBlock(new BlockPos(4010, 65, 0), Blocks.STONE.defaultBlockState(), 3);
		VaelthorynShard.shoot(owner, new Vec3(4005.5, 65.5, 0.5), new Vec3(4020, 65.5, 0.5), 1.0, 0.0);
		ticks(5);
		assertEquals(List.of(), level.getEntitiesOfClass(VaelthorynShard.class, new AABB(new BlockPos(4000, 65, 0)).inflate(30)));
		// A slow shard fired into open air is still there after 60 ticks and gone on the 61st.
		VaelthorynShard.shoot(owner, new Vec3(4000.5, 70, 0.5), new Vec3(4000.5, 90, 0.5), 0.1, 0.0);
		ticks(60);
		VaelthorynShard old = level.getEntitiesOfClass(VaelthorynShard.class, new AABB(new BlockPos(4000, 70, 0)).inflate(10)).get(0);
		ticks(1);
		assertTrue(old.isRemoved());
	}

	@Test
	void aSpikeWarnsThenEruptsUnderItsTargetAndGoes() {
		floor(new BlockPos(5000, 64, 0), 4);
		VaelthorynEntity owner = boss(5200, 0);
		ServerPlayer p = player(5000.5, 0.5, false);
		VaelthorynSpike spike = new VaelthorynSpike(NythoriaEntities.VAELTHORYN_SPIKE.get(), level);
		// The spike is set under the survival player's spot at the block centre.
		spike.setup(owner, new Vec3(5000.5, 64, 0.5));
		level.addFreshEntity(spike);
		// Eleven ticks bring no damage; on the 12th the player is hurt and thrown up at exactly
		// 0.9; the spike lasts until tick 40, 11 + 1 + 27 + 1.
		ticks(11);
		assertEquals(p.getMaxHealth(), p.getHealth());
		ticks(1);
		assertTrue(p.getHealth() < p.getMaxHealth());
		assertEquals(0.9, p.getDeltaMovement().y);
		ticks(27);
		assertFalse(spike.isRemoved());
		ticks(1);
		assertTrue(spike.isRemoved());
	}

	@Test
	void healthHoldsAtHalfUntilTheRoarEndsPhaseTwoWhichSurvivesAReload() {
		floor(new BlockPos(6000, 64, 0), 4);
		VaelthorynEntity boss = boss(6000.5, 0.5);
		// Past the 50-tick rise, a generic hit of 1e6 leaves health exactly at half.
		ticks(50);
		float half = boss.getMaxHealth() / 2;
		assertTrue(boss.hurt(boss.damageSources().generic(), 1.0E6F));
		assertEquals(half, boss.getHealth());
		ticks(1);
		// Next tick it roars and generic hits fail; phase 2 begins 26 ticks after the roar.
		assertEquals("roar", action(boss));
		assertFalse(boss.hurt(boss.damageSources().generic(), 10.0F), "untouchable while roaring");
		ticks(25);
		assertFalse(boss.isPhase2());
		ticks(1);
		assertTrue(boss.isPhase2());
		// Twenty-two ticks into phase 2 a hit of 500 takes health below half.
		ticks(22);
		assertTrue(boss.hurt(boss.damageSources().generic(), 500.0F));
		float low = boss.getHealth();
		assertTrue(low < half);
		// A fresh boss loaded from the saved tag keeps phase 2 and the same health.
		VaelthorynEntity loaded = NythoriaEntities.VAELTHORYN.get().create(level);
		loaded.load(boss.saveWithoutId(new CompoundTag()));
		assertTrue(loaded.isPhase2());
		assertEquals(low, loaded.getHealth());
		VaelthorynEntity other = boss(6100.5, 0.5);
		ticks(50);
		// On a second boss, genericKill for half + 10 drops it below half in one hit.
		assertTrue(other.hurt(other.damageSources().genericKill(), half + 10));
		assertTrue(other.getHealth() < half, "damage that bypasses invulnerability skips the lock");
	}

	@Test
	void skillsFollowTheDistanceAndThePhase() {
		// Fighters with their targets 21, 31 and 31 blocks away, the last in phase 2; each gets
		// its own floors at x 7000, 7300 and 7600.
		VaelthorynEntity ingot = fighter(7000, 21, false);
		VaelthorynEntity none = fighter(7300, 31, false);
		VaelthorynEntity oblivion = fighter(7600, 31, true);
		ticks(10);
		// After 10 ticks: ingot at 21 blocks; at 31 in phase 1 no skill but it has moved toward +z
		// and its target; at 31 in phase 2, oblivion.
		assertEquals("ingot", action(ingot));
		assertNull(action(none));
		assertTrue(none.getZ() > 2.0, "it chases");
		assertEquals("oblivion", action(oblivion));
	}

	@Test
	void theGroundWaveHitsAGroundedPlayerAndNotOneInTheAir() {
		// The target stands 3 blocks away at +z; the grounded player at z -9.5 is on the boss's
		// far side.
		VaelthorynEntity boss = fighter(9000, 3, false);
		floor(new BlockPos(9000, 64, 0), 12);
		ServerPlayer grounded = player(9000.5, -9.5, false);
		ServerPlayer jumping = player(8990.5, 0.5, false);
		// Teleported two blocks above the floor, ten blocks west, so it is in the air when the
		// wave passes.
		jumping.teleportTo(8990.5, 66, 0.5);
		for (int i = 0; i < 200 && !"forge_strike".equals(action(boss)); i++)
			ticks(1);
		// Waits up to 200 ticks for forge_strike to begin, then 26 ticks for the wave to reach
		// out.
		ticks(26);
		assertTrue(grounded.getHealth() < grounded.getMaxHealth(), "the wave hit the grounded player behind it");
		assertEquals(jumping.getMaxHealth(), jumping.getHealth());
	}

	/** A boss past its rise (loaded as saved), in phase 2 or not, {@code d} blocks from the survival player it targets. */
	private static VaelthorynEntity fighter(int x, int d, boolean phase2) {
		// One floor under the boss and one under the target player d blocks along z.
		floor(new BlockPos(x, 64, 0), 2);
		floor(new BlockPos(x, 64, d), 2);
		VaelthorynEntity boss = NythoriaEntities.VAELTHORYN.get().create(level);
		CompoundTag tag = new CompoundTag();
		// Only Phase2 is put in the tag before loading it.
		tag.putBoolean("Phase2", phase2);
		boss.load(tag);
		// moveTo comes after load, so the position is set after the tag has been read.
		boss.moveTo(x + 0.5, 64, 0.5, 0.0F, 0.0F);
		level.addFreshEntity(boss);
		// The target is set directly, so the boss fights from the first tick without having to
		// notice the player.
		boss.setTarget(player(x + 0.5, d + 0.5, false));
		return boss;
	}
}
