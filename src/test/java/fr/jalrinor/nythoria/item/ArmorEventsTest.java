/*
 * Checks the armour set bonuses by building survival players in the shared overworld, dressing
 * them slot by slot and running ten player ticks before reading attributes, effects and abilities.
 * Most tests dress, tick and assert, then strip the player with an empty dress call and tick again
 * to see each bonus taken back. Every expected figure starts from the unarmoured values of 0.1
 * movement speed, 4.0 attack speed and 20 max health. All tests share one level, so the arena test
 * removes its boss before it ends.
 */
package fr.jalrinor.nythoria.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static fr.jalrinor.nythoria.item.NythoriaItems.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.entity.NythoriaEntities;
import fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynEntity;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/** The armour jobs, reached through the player's tick (PlayerTickEvent.Post) and its falls. */
class ArmorEventsTest {
	/**
	 * Shared by every test in the class, so an entity added to it stays for later tests unless it
	 * is discarded, as the arena test does.
	 */
	private static final ServerLevel LEVEL = GameStart.overworld();
	/**
	 * Tolerance for double attribute values, which come from products such as 0.1 * 1.06 and may
	 * differ in the last bits.
	 */
	private static final double EPS = 1.0E-9;
	/**
	 * Slot order matches the argument order of wearing and dress: index 0 is the head, index 3 the
	 * feet.
	 */
	private static final EquipmentSlot[] SLOTS = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

	/** A survival player wearing {@code pieces} from head to feet (null leaves a slot empty). */
	private static ServerPlayer wearing(Item... pieces) {
		ServerPlayer player = new ServerPlayer(LEVEL);
		// Stands at the centre of block (0, 64, 0); the arena test puts its boss 20 blocks east of
		// this spot.
		player.moveTo(0.5, 64, 0.5, 0, 0);
		dress(player, pieces);
		return player;
	}

	private static void dress(ServerPlayer player, Item... pieces) {
		// Sets all four slots on each call, and a missing or null piece becomes an empty stack, so
		// dress(player) with no pieces strips the player bare; this is how the tests take a set
		// off.
		for (int i = 0; i < SLOTS.length; i++)
			player.setItemSlot(SLOTS[i], i < pieces.length && pieces[i] != null ? new ItemStack(pieces[i]) : ItemStack.EMPTY);
	}

	private static double value(ServerPlayer player, Holder<Attribute> attribute) {
		return player.getAttributeValue(attribute);
	}

	/** Ten ticks of the player, as its level runs them. */
	private static void tick(ServerPlayer player) {
		// Runs ten ticks rather than one and advances tickCount by hand before each, so work done
		// on the player's tick sees the counter move as it would in a running level.
		for (int i = 0; i < 10; i++) {
			player.tickCount++;
			player.tick();
		}
	}

	@Test
	void koalithArmourSpeedsUpPerPieceCountingFendriteAndGivesAttackSpeedAtFour() {
		ServerPlayer player = wearing(KOALITH_HELMET.get(), KOALITH_CHESTPLATE.get(), FENDRITE_LEGGINGS.get());
		tick(player);
		// Two koalith pieces plus fendrite leggings count as three, so 3 × 2 % gives 0.1 × 1.06;
		// the attack speed bonus needs four pieces, so attack speed stays at 4.0.
		assertEquals(0.1 * 1.06, value(player, MOVEMENT_SPEED), EPS);
		assertEquals(4.0, value(player, ATTACK_SPEED), EPS);
		player.setItemSlot(EquipmentSlot.FEET, new ItemStack(KOALITH_BOOTS.get()));
		tick(player);
		// Adding the koalith boots makes four pieces: 4 × 2 % gives 0.1 × 1.08, and the four-piece
		// bonus gives 4.0 × 1.05.
		assertEquals(0.1 * 1.08, value(player, MOVEMENT_SPEED), EPS);
		assertEquals(4.0 * 1.05, value(player, ATTACK_SPEED), EPS);
		// Stripping the set must bring both attributes back to their base values.
		dress(player);
		tick(player);
		assertEquals(0.1, value(player, MOVEMENT_SPEED), EPS);
		assertEquals(4.0, value(player, ATTACK_SPEED), EPS);
	}

	@Test
	void fendriteArmourAddsMaxHealthPerPieceAndForTheSetAndTakesItBack() {
		ServerPlayer player = wearing(FENDRITE_HELMET.get(), FENDRITE_CHESTPLATE.get());
		tick(player);
		// Two fendrite pieces add 2 each: 20 + 2 × 2 = 24.
		assertEquals(24.0F, player.getMaxHealth(), 1.0E-6F);
		dress(player, FENDRITE_HELMET.get(), FENDRITE_CHESTPLATE.get(), FENDRITE_LEGGINGS.get(), FENDRITE_BOOTS.get());
		tick(player);
		assertEquals(20.0F + 4 * 2.0F + 4.0F, player.getMaxHealth(), 1.0E-6F);
		// Health is raised to the full 32 first, so taking the set off must clamp it down to the
		// new maximum of 20.
		player.setHealth(32.0F);
		dress(player);
		tick(player);
		assertEquals(20.0F, player.getMaxHealth(), 1.0E-6F);
		assertEquals(20.0F, player.getHealth(), 1.0E-6F);
	}

	@Test
	void skraumiumArmourGivesEachPiecesPowerAndTakesItBack() {
		ServerPlayer player = wearing(SKRAUMIUM_HELMET.get(), SKRAUMIUM_CHESTPLATE.get(),
				SKRAUMIUM_LEGGINGS.get(), SKRAUMIUM_BOOTS.get());
		tick(player);
		assertNotNull(player.getEffect(MobEffects.NIGHT_VISION));
		assertTrue(player.getAbilities().mayfly);
		// The base step height of 0.6 is raised by 0.5 while the set is worn.
		assertEquals(0.6 + 0.5, value(player, STEP_HEIGHT), EPS);
		// +10 % from the leggings, +8 % as four fendrite-grade pieces for the koalith bonus.
		assertEquals(0.1 * 1.18, value(player, MOVEMENT_SPEED), EPS);
		// The set's resistance is level one, which is amplifier 0.
		assertEquals(0, player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
		// The four skraumium pieces count as fendrite ones: 20 + 4 × 2 + 4 = 32.
		assertEquals(32.0F, player.getMaxHealth(), 1.0E-6F);
		dress(player);
		tick(player);
		// Every bonus must be gone once the set comes off: no night vision, no flight, base step
		// height and speed, and no resistance.
		assertNull(player.getEffect(MobEffects.NIGHT_VISION));
		assertFalse(player.getAbilities().mayfly);
		assertEquals(0.6, value(player, STEP_HEIGHT), EPS);
		assertEquals(0.1, value(player, MOVEMENT_SPEED), EPS);
		assertNull(player.getEffect(MobEffects.DAMAGE_RESISTANCE));
	}

	@Test
	void skraumiumBootsCancelFallDamage() {
		// Only the boots are worn, in the feet slot; causeFallDamage returning false means the
		// fall was cancelled, so health stays at 20.
		ServerPlayer player = wearing(null, null, null, SKRAUMIUM_BOOTS.get());
		assertFalse(player.causeFallDamage(20.0F, 1.0F, player.damageSources().fall()));
		assertEquals(20.0F, player.getHealth());
		// Fendrite boots do not cancel the fall, so the same fall hurts.
		ServerPlayer bare = wearing(null, null, null, FENDRITE_BOOTS.get());
		assertTrue(bare.causeFallDamage(20.0F, 1.0F, bare.damageSources().fall()));
		assertTrue(bare.getHealth() < 20.0F);
	}

	@Test
	void aPieceCountsOnlyInItsOwnSlot() {
		// Each piece sits in the wrong slot: koalith boots on the head, the fendrite helmet on the
		// chest, the skraumium chestplate on the legs and the leggings on the feet; none may give
		// its bonus.
		ServerPlayer player = wearing(KOALITH_BOOTS.get(), FENDRITE_HELMET.get(),
				SKRAUMIUM_CHESTPLATE.get(), SKRAUMIUM_LEGGINGS.get());
		tick(player);
		assertFalse(player.getAbilities().mayfly);
		assertEquals(0.1, value(player, MOVEMENT_SPEED), EPS);
		assertEquals(20.0F, player.getMaxHealth());
		assertNull(player.getEffect(MobEffects.NIGHT_VISION));
		assertEquals(0.6, value(player, STEP_HEIGHT), EPS);
		assertTrue(player.causeFallDamage(20.0F, 1.0F, player.damageSources().fall()), "boots on the legs do not cancel a fall");
	}

	@Test
	void onlyWhatTheSkraumiumArmourAddedIsTakenBack() {
		// A night vision potion and a stronger resistance taken while wearing the set outlive it.
		ServerPlayer player = wearing(SKRAUMIUM_HELMET.get(), SKRAUMIUM_CHESTPLATE.get(),
				SKRAUMIUM_LEGGINGS.get(), SKRAUMIUM_BOOTS.get());
		tick(player);
		// These are added after the set's own effects, with a 6000-tick duration and amplifier 2,
		// so removing the set must leave them in place.
		player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 6000));
		player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 6000, 2));
		dress(player);
		tick(player);
		// More than 5000 ticks left after ten ticks shows that the 6000-tick potion was kept.
		assertTrue(player.getEffect(MobEffects.NIGHT_VISION).getDuration() > 5000);
		assertEquals(2, player.getEffect(MobEffects.DAMAGE_RESISTANCE).getAmplifier());
		// A creative player keeps the game mode's flight when the chestplate comes off.
		ServerPlayer creative = wearing(null, SKRAUMIUM_CHESTPLATE.get());
		tick(creative);
		// The player switches to creative while still wearing the chestplate, so flight then comes
		// both from the game mode and from the armour.
		creative.setGameMode(GameType.CREATIVE);
		dress(creative);
		tick(creative);
		assertTrue(creative.getAbilities().mayfly);
	}

	@Test
	void chestplateFlightIsTakenAwayNearABossArena() {
		ServerPlayer player = wearing(null, SKRAUMIUM_CHESTPLATE.get());
		tick(player);
		// Flying is switched on by hand so the test can see it turned off.
		player.getAbilities().flying = true;
		VaelthorynEntity boss = NythoriaEntities.VAELTHORYN.get().create(LEVEL);
		// The boss stands twenty blocks east of the player, which the test expects to be close
		// enough to block the flight.
		boss.moveTo(20.5, 64, 0.5, 0, 0);
		LEVEL.addFreshEntity(boss);
		try {
			tick(player);
			assertFalse(player.getAbilities().mayfly || player.getAbilities().flying);
			assertNotNull(player.getEffect(MobEffects.SLOW_FALLING));
			// The first message sent to the player carries the translation key of the refusal.
			assertTrue(player.messages().get(0).text().getString().contains("skraumium_flight_blocked"));
		} finally {
			// The boss is discarded in finally so that a failed assertion does not leave it in the
			// shared level for later tests.
			boss.discard();
		}
		// With the boss gone, another ten ticks give the flight back.
		tick(player);
		assertTrue(player.getAbilities().mayfly);
	}
}
