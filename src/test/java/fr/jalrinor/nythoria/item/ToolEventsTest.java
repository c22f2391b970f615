package fr.jalrinor.nythoria.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The koalith and fendrite/skraumium tool jobs, reached as the game breaks blocks, hits and uses items. */
class ToolEventsTest {
	private static final ServerLevel LEVEL = GameStart.overworld();

	/** A survival player at (x, y, z) looking along yaw/pitch, holding {@code tool}. */
	private static ServerPlayer player(Item tool, double x, double y, double z, float yRot, float xRot) {
		ServerPlayer player = new ServerPlayer(LEVEL);
		player.moveTo(x, y, z, yRot, xRot);
		player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(tool));
		return player;
	}

	private static void fill(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
		for (BlockPos pos : BlockPos.betweenClosed(x0, y0, z0, x1, y1, z1))
			LEVEL.setBlock(pos.immutable(), block.defaultBlockState(), 3);
	}

	private static boolean is(Block block, int x, int y, int z) {
		return LEVEL.getBlockState(new BlockPos(x, y, z)).is(block);
	}

	private static int count(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
		int n = 0;
		for (BlockPos pos : BlockPos.betweenClosed(x0, y0, z0, x1, y1, z1))
			if (LEVEL.getBlockState(pos).is(block))
				n++;
		return n;
	}

	@Test
	void koalithPickaxeAlsoBreaksTheSameBlockBelowButNoFurther() {
		fill(Blocks.STONE, 0, 60, 0, 0, 63, 0);
		ServerPlayer player = player(NythoriaItems.KOALITH_PICKAXE.get(), 0.5, 64, 0.5, 0, 90);
		assertTrue(player.gameMode.destroyBlock(new BlockPos(0, 63, 0)));
		assertTrue(is(Blocks.AIR, 0, 63, 0) && is(Blocks.AIR, 0, 62, 0));
		assertTrue(is(Blocks.STONE, 0, 61, 0) && is(Blocks.STONE, 0, 60, 0));
	}

	@Test
	void koalithBreakBelowNeedsTheSameBlockTheRightToolAndNoSneak() {
		// The axe takes the log below; on stone it is the wrong tool.
		fill(Blocks.OAK_LOG, 2, 60, 0, 2, 61, 0);
		player(NythoriaItems.KOALITH_AXE.get(), 2.5, 62, 0.5, 0, 90).gameMode.destroyBlock(new BlockPos(2, 61, 0));
		assertTrue(is(Blocks.AIR, 2, 60, 0));
		fill(Blocks.STONE, 4, 60, 0, 4, 61, 0);
		player(NythoriaItems.KOALITH_AXE.get(), 4.5, 62, 0.5, 0, 90).gameMode.destroyBlock(new BlockPos(4, 61, 0));
		assertTrue(is(Blocks.STONE, 4, 60, 0));
		// Another block below stays.
		fill(Blocks.DEEPSLATE, 6, 60, 0, 6, 60, 0);
		fill(Blocks.STONE, 6, 61, 0, 6, 61, 0);
		player(NythoriaItems.KOALITH_PICKAXE.get(), 6.5, 62, 0.5, 0, 90).gameMode.destroyBlock(new BlockPos(6, 61, 0));
		assertTrue(is(Blocks.DEEPSLATE, 6, 60, 0));
		// Sneaking breaks one block.
		fill(Blocks.STONE, 8, 60, 0, 8, 61, 0);
		ServerPlayer sneaking = player(NythoriaItems.KOALITH_PICKAXE.get(), 8.5, 62, 0.5, 0, 90);
		sneaking.setShiftKeyDown(true);
		sneaking.gameMode.destroyBlock(new BlockPos(8, 61, 0));
		assertTrue(is(Blocks.AIR, 8, 61, 0) && is(Blocks.STONE, 8, 60, 0));
	}

	@Test
	void fendriteAndSkraumiumPickaxesAndShovelsMineTheThreeByThreeOfTheFloor() {
		Item[] tools = { NythoriaItems.FENDRITE_PICKAXE.get(), NythoriaItems.SKRAUMIUM_PICKAXE.get(),
				NythoriaItems.FENDRITE_SHOVEL.get(), NythoriaItems.SKRAUMIUM_SHOVEL.get() };
		for (int i = 0; i < tools.length; i++) {
			Block ground = i < 2 ? Blocks.STONE : Blocks.DIRT;
			int x = 20 + 10 * i;
			fill(ground, x - 2, 63, 0, x + 2, 64, 4);
			// Looking south and 40 degrees down (a wall's plane by the look alone) at the top face of the floor.
			player(tools[i], x + 0.5, 65, 0.5, 0, 40).gameMode.destroyBlock(new BlockPos(x, 64, 2));
			assertEquals(9, count(Blocks.AIR, x - 1, 64, 1, x + 1, 64, 3), tools[i].toString());
			assertEquals(50 - 9, count(ground, x - 2, 63, 0, x + 2, 64, 4), tools[i].toString());
		}
	}

	@Test
	void areaMiningSpreadsInTheHitFacePlaneAndSkipsWhatItMustNotBreak() {
		// A wall facing a player who looks east (+x) at its middle: the plane is y/z at x = 63.
		fill(Blocks.STONE, 63, 64, -1, 64, 66, 1);
		fill(Blocks.BEDROCK, 63, 66, 0, 63, 66, 0);
		fill(NythoriaBlocks.ZARYTH_ORE.get(), 63, 64, 0, 63, 64, 0); // hardness 30 against stone's 1.5
		fill(Blocks.DIRT, 63, 65, 1, 63, 65, 1); // not a pickaxe block
		player(NythoriaItems.FENDRITE_PICKAXE.get(), 60.5, 64, 0.5, -90, 0).gameMode.destroyBlock(new BlockPos(63, 65, 0));
		assertEquals(6, count(Blocks.AIR, 63, 64, -1, 63, 66, 1));
		assertTrue(is(Blocks.BEDROCK, 63, 66, 0) && is(NythoriaBlocks.ZARYTH_ORE.get(), 63, 64, 0) && is(Blocks.DIRT, 63, 65, 1));
		assertEquals(9, count(Blocks.STONE, 64, 64, -1, 64, 66, 1), "the blocks behind the plane stay");
		// Sneaking mines the one block.
		fill(Blocks.DIRT, 70, 64, -1, 72, 64, 1);
		ServerPlayer sneaking = player(NythoriaItems.SKRAUMIUM_SHOVEL.get(), 71.5, 65, 0.5, 0, 90);
		sneaking.setShiftKeyDown(true);
		sneaking.gameMode.destroyBlock(new BlockPos(71, 64, 0));
		assertEquals(8, count(Blocks.DIRT, 70, 64, -1, 72, 64, 1));
	}

	@Test
	void fendriteAxeFellsTheConnectedLogsOfTheTree() {
		fill(Blocks.OAK_LOG, 100, 64, 0, 100, 68, 0);
		fill(Blocks.OAK_LOG, 101, 69, 1, 101, 69, 1); // a branch touching the trunk by a corner
		fill(Blocks.STONE, 99, 65, 0, 99, 65, 0);
		fill(Blocks.OAK_LOG, 100, 71, 0, 100, 71, 0); // not connected
		player(NythoriaItems.FENDRITE_AXE.get(), 102.5, 64, 0.5, 90, 0).gameMode.destroyBlock(new BlockPos(100, 64, 0));
		assertEquals(0, count(Blocks.OAK_LOG, 100, 64, 0, 101, 69, 1));
		assertTrue(is(Blocks.STONE, 99, 65, 0) && is(Blocks.OAK_LOG, 100, 71, 0));
	}

	@Test
	void fellingTakesAtMost64MoreLogsWithFendriteAnd128WithSkraumium() {
		fill(Blocks.OAK_LOG, 120, 64, 0, 131, 64, 11);
		player(NythoriaItems.FENDRITE_AXE.get(), 119.5, 64, 0.5, -90, 0).gameMode.destroyBlock(new BlockPos(120, 64, 0));
		assertEquals(144 - 65, count(Blocks.OAK_LOG, 120, 64, 0, 131, 64, 11));
		fill(Blocks.OAK_LOG, 140, 64, 0, 151, 64, 11);
		player(NythoriaItems.SKRAUMIUM_AXE.get(), 139.5, 64, 0.5, -90, 0).gameMode.destroyBlock(new BlockPos(140, 64, 0));
		assertEquals(144 - 129, count(Blocks.OAK_LOG, 140, 64, 0, 151, 64, 11));
	}

	/** The share of {@code hits} blows from {@code attacker} by {@code source} that went through half the armour. */
	private static double cleaveShare(ServerPlayer attacker, DamageSource source, int hits) {
		ServerPlayer target = new ServerPlayer(LEVEL);
		target.getAttribute(Attributes.ARMOR).addTransientModifier(new AttributeModifier(
				ResourceLocation.fromNamespaceAndPath("test", "armor"), 20.0, AttributeModifier.Operation.ADD_VALUE));
		target.getAttribute(Attributes.ARMOR_TOUGHNESS).addTransientModifier(new AttributeModifier(
				ResourceLocation.fromNamespaceAndPath("test", "toughness"), 8.0, AttributeModifier.Operation.ADD_VALUE));
		float plain = CombatRules.getDamageAfterAbsorb(target, 10.0F, source, 20.0F, 8.0F);
		int cleaved = 0;
		for (int i = 0; i < hits; i++) {
			target.invulnerableTime = 0;
			target.setHealth(target.getMaxHealth());
			assertTrue(target.hurt(source, 10.0F));
			float lost = target.getMaxHealth() - target.getHealth();
			if (lost > plain + 1.0E-3F)
				cleaved++;
			else
				assertEquals(plain, lost, 1.0E-3F);
		}
		return cleaved / (double) hits;
	}

	@Test
	void swordCleaveGoesThroughHalfTheArmourOnItsShareOfMeleeHits() {
		ServerPlayer fendrite = player(NythoriaItems.FENDRITE_SWORD.get(), 0.5, 64, 0.5, 0, 0);
		assertEquals(0.20, cleaveShare(fendrite, fendrite.damageSources().playerAttack(fendrite), 3000), 0.04);
		ServerPlayer skraumium = player(NythoriaItems.SKRAUMIUM_SWORD.get(), 0.5, 64, 0.5, 0, 0);
		assertEquals(0.30, cleaveShare(skraumium, skraumium.damageSources().playerAttack(skraumium), 3000), 0.04);
	}

	@Test
	void cleaveNeedsADirectHitWithTheSword() {
		ServerPlayer thrower = player(NythoriaItems.SKRAUMIUM_SWORD.get(), 0.5, 64, 0.5, 0, 0);
		ItemEntity thrown = new ItemEntity(LEVEL, 0.5, 65, 1.0, new ItemStack(Blocks.STONE));
		assertEquals(0.0, cleaveShare(thrower, thrower.damageSources().mobProjectile(thrown, thrower), 300));
		ServerPlayer pickaxe = player(NythoriaItems.FENDRITE_PICKAXE.get(), 0.5, 64, 0.5, 0, 0);
		assertEquals(0.0, cleaveShare(pickaxe, pickaxe.damageSources().playerAttack(pickaxe), 300));
	}

	@Test
	void fendriteHoeTillsTheThreeByThreeAroundTheClickAndOneBlockWhenSneaking() {
		fill(Blocks.DIRT, 200, 64, -1, 202, 64, 1);
		fill(Blocks.STONE, 202, 64, 1, 202, 64, 1); // not tillable
		fill(Blocks.STONE, 200, 65, -1, 200, 65, -1); // covered
		ServerPlayer player = player(NythoriaItems.FENDRITE_HOE.get(), 201.5, 65, 3.5, 180, 45);
		use(player, new BlockPos(201, 64, 0));
		assertEquals(7, count(Blocks.FARMLAND, 200, 64, -1, 202, 64, 1));
		assertTrue(is(Blocks.STONE, 202, 64, 1) && is(Blocks.DIRT, 200, 64, -1));
		fill(Blocks.GRASS_BLOCK, 210, 64, -1, 212, 64, 1);
		ServerPlayer sneaking = player(NythoriaItems.SKRAUMIUM_HOE.get(), 211.5, 65, 3.5, 180, 45);
		sneaking.setShiftKeyDown(true);
		use(sneaking, new BlockPos(211, 64, 0));
		assertEquals(1, count(Blocks.FARMLAND, 210, 64, -1, 212, 64, 1));
	}

	/** Uses the held item on the top face of {@code pos}, as a right click does. */
	private static void use(ServerPlayer player, BlockPos pos) {
		UseOnContext context = new UseOnContext(player, InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
		assertTrue(player.getMainHandItem().getItem().useOn(context).consumesAction());
	}
}
