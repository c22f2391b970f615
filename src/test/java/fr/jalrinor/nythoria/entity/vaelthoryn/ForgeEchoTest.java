/*
 * Tests the Forge Echo: a tinker ember used on an unspent cursed anvil summons it beside the anvil
 * and spends the anvil, after which the echo is untouchable through its entrance, fades and
 * reappears behind a distant player to strike, roars into a rage at half health that lasts through
 * save and load, and on death drops a map to the nearest grand forge if one is registered. It
 * borrows VaelthorynTest's level and helpers and GameStart.use for using a stack on a block face.
 */
package fr.jalrinor.nythoria.entity.vaelthoryn;

import static fr.jalrinor.nythoria.GameStart.use;
import static fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynTest.action;
import static fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynTest.floor;
import static fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynTest.level;
import static fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynTest.player;
import static fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynTest.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.CursedAnvilBlock;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.entity.NythoriaEntities;
import fr.jalrinor.nythoria.item.NythoriaItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The Forge Echo and its tinker ember in the overworld; each test works 1000 blocks east of the others. */
class ForgeEchoTest {

	static ForgeEchoEntity echo(double x, double z) {
		// Created, placed at y 64 and finalized as an EVENT spawn before being added, the same way
		// VaelthorynTest's boss helper does it.
		ForgeEchoEntity echo = NythoriaEntities.FORGE_ECHO.get().create(level);
		echo.moveTo(x, 64, z, 0.0F, 0.0F);
		echo.finalizeSpawn(level, level.getCurrentDifficultyAt(echo.blockPosition()), MobSpawnType.EVENT, null);
		level.addFreshEntity(echo);
		return echo;
	}

	static List<ForgeEchoEntity> echoes(BlockPos near) {
		// Any echo within 10 blocks of near.
		return level.getEntitiesOfClass(ForgeEchoEntity.class, new AABB(near).inflate(10));
	}

	@Test
	void theEmberOnAnUnspentCursedAnvilSummonsTheEchoBesideItAndSpendsIt() {
		BlockPos anvil = new BlockPos(11000, 64, 0);
		floor(anvil, 4);
		level.setBlock(anvil, NythoriaBlocks.CURSED_ANVIL.get().defaultBlockState(), 3);
		// An unspent anvil gives off light 7; once spent it gives 0.
		assertEquals(7, level.getBlockState(anvil).getLightEmission());
		ServerPlayer p = player(11000.5, -2.5, false);
		ItemStack ember = new ItemStack(NythoriaItems.TINKER_EMBER.get(), 2);
		// Used on the north face by a survival player at z -2.5: the echo appears at the centre of
		// the block north of the anvil, yaw 180 turns it toward -z and the player, the anvil is
		// spent and one of the two embers is used.
		assertEquals(InteractionResult.CONSUME, use(p, ember, anvil, Direction.NORTH));
		ForgeEchoEntity echo = echoes(anvil).get(0);
		assertEquals(new Vec3(11000.5, 64, -0.5), echo.position());
		assertEquals(180.0F, echo.getYRot());
		assertTrue(level.getBlockState(anvil).getValue(CursedAnvilBlock.SPENT));
		assertEquals(0, level.getBlockState(anvil).getLightEmission());
		assertEquals(1, ember.getCount());
	}

	@Test
	void theEmberDoesNothingOnASpentAnvilOrAnotherBlockAndCreativeKeepsIt() {
		BlockPos anvil = new BlockPos(12000, 64, 0);
		floor(anvil, 4);
		level.setBlock(anvil, NythoriaBlocks.CURSED_ANVIL.get().defaultBlockState().setValue(CursedAnvilBlock.SPENT, true), 3);
		ServerPlayer p = player(12000.5, -2.5, true);
		ItemStack ember = new ItemStack(NythoriaItems.TINKER_EMBER.get());
		// A spent anvil and a plain stone block both return PASS and summon nothing.
		assertEquals(InteractionResult.PASS, use(p, ember, anvil, Direction.UP));
		assertEquals(InteractionResult.PASS, use(p, ember, anvil.below(), Direction.UP));
		assertEquals(List.of(), echoes(anvil));
		level.setBlock(anvil, NythoriaBlocks.CURSED_ANVIL.get().defaultBlockState(), 3);
		// Once the anvil is unspent again the ember works, and the creative player's stack stays
		// at one.
		assertEquals(InteractionResult.CONSUME, use(p, ember, anvil, Direction.UP));
		assertEquals(1, echoes(anvil).size());
		assertEquals(1, ember.getCount(), "creative keeps the ember");
	}

	@Test
	void theEchoEntersUntouchableThenFadesBehindAFarPlayerAndStrikes() {
		floor(new BlockPos(13000, 64, 0), 3);
		floor(new BlockPos(13000, 64, 29), 4);
		// The echo at z 0.5 and a survival player at z 31.5, each on its own floor.
		ForgeEchoEntity echo = echo(13000.5, 0.5);
		ServerPlayer p = player(13000.5, 31.5, false);
		// Untouchable for 49 ticks after spawning; a player's hit lands on the 50th.
		ticks(49);
		assertFalse(echo.hurt(echo.damageSources().playerAttack(p), 10.0F), "untouchable in its entrance");
		ticks(1);
		assertTrue(echo.hurt(echo.damageSources().playerAttack(p), 10.0F));
		// Twelve ticks later its action is fade, it is invisible and hits fail.
		ticks(12);
		assertEquals("fade", action(echo));
		assertTrue(echo.isInvisible());
		assertFalse(echo.hurt(echo.damageSources().playerAttack(p), 10.0F), "untouchable while faded");
		ticks(20);
		// Twenty ticks on it stands at z 28.5, three blocks on the -z side of a player who faces
		// +z at yaw 0, and the player has been hurt.
		assertEquals(new Vec3(13000.5, 64, 28.5), echo.position(), "behind the player");
		assertTrue(p.getHealth() < p.getMaxHealth());
	}

	@Test
	void rageComesFromHalfHealthAfterAnUntouchableRoar() {
		floor(new BlockPos(14000, 64, 0), 3);
		ForgeEchoEntity echo = echo(14000.5, 0.5);
		ticks(50);
		// Half its maximum health plus one, from genericKill, crosses the half-health line in one
		// hit.
		assertTrue(echo.hurt(echo.damageSources().genericKill(), echo.getMaxHealth() / 2 + 1));
		ticks(1);
		// Next tick it roars and magic damage fails; rage begins 26 ticks after the roar, not 25.
		assertEquals("roar", action(echo));
		assertFalse(echo.hurt(echo.damageSources().magic(), 10.0F), "untouchable while roaring");
		ticks(25);
		assertFalse(echo.isRage());
		ticks(1);
		assertTrue(echo.isRage());
		ForgeEchoEntity loaded = NythoriaEntities.FORGE_ECHO.get().create(level);
		// A fresh echo loaded from the saved tag keeps the rage.
		loaded.load(echo.saveWithoutId(new CompoundTag()));
		assertTrue(loaded.isRage());
	}

	@Test
	void onDeathTheEchoDropsAMapToTheNearestGrandForgeWhereOneIsFound() {
		floor(new BlockPos(15000, 64, 0), 3);
		ForgeEchoEntity lost = echo(15000.5, 0.5);
		// With no grand forge registered, the dead echo drops no map.
		lost.hurt(lost.damageSources().genericKill(), 1.0E6F);
		assertEquals(List.of(), maps(lost.blockPosition()));
		// Registers a grand forge start whose box spans x 15100 to 15140 and z 0 to 40; its chunk
		// x is 15100 >> 4 = 943.
		level.structureManager().addStart(GameStart.structureStart("grand_forge", VaelthorynEntity.GRAND_FORGE, new ChunkPos(15100 >> 4, 0), new BoundingBox(15100, 50, 0, 15140, 70, 40)));
		ForgeEchoEntity echo = echo(15000.5, 0.5);
		echo.hurt(echo.damageSources().genericKill(), 1.0E6F);
		ItemStack map = maps(echo.blockPosition()).get(0);
		MapDecorations.Entry mark = map.get(DataComponents.MAP_DECORATIONS).decorations().get("+");
		// The "+" mark sits at the box's centre: x (15100 + 15140) / 2 = 15120, z (0 + 40) / 2 =
		// 20.
		assertEquals(15120, mark.x());
		assertEquals(20, mark.z());
		// The dead echo is removed exactly 60 ticks after its death.
		ticks(59);
		assertFalse(echo.isRemoved());
		ticks(1);
		assertTrue(echo.isRemoved());
	}

	private static List<ItemStack> maps(BlockPos at) {
		// Filled maps among the items within 2 blocks of at.
		return level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(2)).stream().map(ItemEntity::getItem)
				.filter(s -> s.is(Items.FILLED_MAP)).toList();
	}
}
