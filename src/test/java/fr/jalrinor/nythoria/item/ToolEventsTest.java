/*
 * Drives the tool abilities through the server game mode's destroyBlock and an item's useOn in the
 * shared overworld, laying out blocks with fill and reading the results with is and count. Each
 * block test works in its own x range (0–8, 18–52, 63–72, 99–101, 120–151, 200–212, 300–310), so
 * the layouts never overlap. The cleave tests place no blocks. Instead they hit a target wearing a
 * full koalith set many times and compare each loss with vanilla's armour formula, to measure how
 * often a blow went through half the armour.
 */
package fr.jalrinor.nythoria.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static fr.jalrinor.nythoria.item.NythoriaItems.*;

import java.util.List;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The tool jobs, reached as the game breaks blocks, hits and uses items. */
class ToolEventsTest {
	/**
	 * Shared by all tests, so blocks set by one test stay in place; this is why each test keeps to
	 * its own x range.
	 */
	private static final ServerLevel LEVEL = GameStart.overworld();

	/** A survival player at (x, y, z) looking along yaw/pitch, holding {@code tool}. */
	private static ServerPlayer player(Item tool, double x, double y, double z, float yRot, float xRot) {
		ServerPlayer player = new ServerPlayer(LEVEL);
		// A yRot of 0 faces south (+z), 90 faces west, −90 east and 180 north; an xRot of 90 looks
		// straight down.
		player.moveTo(x, y, z, yRot, xRot);
		player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(tool));
		return player;
	}

	private static void fill(Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
		// betweenClosed reuses one mutable position, so each position is made immutable before it
		// is handed to setBlock; flag 3 updates neighbours and sends the change to clients.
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

	/** Breaks {@code top} on a column of {@code below} from above with {@code tool}; returns the block left under it. */
	private static Block digDown(Item tool, boolean sneak, Block top, Block below, int x) {
		// Builds a column at x: two blocks of below at y 59–60 and top at y 61, with the player
		// standing on it at y 62 and looking straight down.
		fill(below, x, 59, 0, x, 60, 0);
		fill(top, x, 61, 0, x, 61, 0);
		ServerPlayer player = player(tool, x + 0.5, 62, 0.5, 0, 90);
		player.setShiftKeyDown(sneak);
		// destroyBlock must succeed on the top block; the block then read at y 60 is AIR only if
		// the ability also broke the block below.
		assertTrue(player.gameMode.destroyBlock(new BlockPos(x, 61, 0)));
		return LEVEL.getBlockState(new BlockPos(x, 60, 0)).getBlock();
	}

	@Test
	void koalithPickaxeAlsoBreaksTheSameBlockBelowButNoFurther() {
		assertEquals(Blocks.AIR, digDown(KOALITH_PICKAXE.get(), false, Blocks.STONE, Blocks.STONE, 0));
		// Stone still standing at y 59 shows that only one extra block is taken.
		assertTrue(is(Blocks.STONE, 0, 59, 0));
	}

	@Test
	void koalithBreakBelowNeedsTheSameBlockTheRightToolAndNoSneak() {
		// Each case uses its own column, two blocks apart. The axe takes a log under a log but not
		// stone, the pickaxe leaves deepslate under stone because it is a different block, and
		// sneaking keeps the stone below.
		assertEquals(Blocks.AIR, digDown(KOALITH_AXE.get(), false, Blocks.OAK_LOG, Blocks.OAK_LOG, 2));
		assertEquals(Blocks.STONE, digDown(KOALITH_AXE.get(), false, Blocks.STONE, Blocks.STONE, 4));
		assertEquals(Blocks.DEEPSLATE, digDown(KOALITH_PICKAXE.get(), false, Blocks.STONE, Blocks.DEEPSLATE, 6));
		assertEquals(Blocks.STONE, digDown(KOALITH_PICKAXE.get(), true, Blocks.STONE, Blocks.STONE, 8));
	}

	@Test
	void fendriteAndSkraumiumPickaxesAndShovelsMineTheThreeByThreeOfTheFloor() {
		Item[] tools = { FENDRITE_PICKAXE.get(), SKRAUMIUM_PICKAXE.get(),
				FENDRITE_SHOVEL.get(), SKRAUMIUM_SHOVEL.get() };
		for (int i = 0; i < tools.length; i++) {
			// The first two tools are pickaxes and mine stone; the shovels get dirt.
			Block ground = i < 2 ? Blocks.STONE : Blocks.DIRT;
			int x = 20 + 10 * i;
			// A 5 × 2 × 5 floor of 50 blocks at y 63–64, from z 0 to 4.
			fill(ground, x - 2, 63, 0, x + 2, 64, 4);
			// Looking south and 40 degrees down (a wall's plane by the look alone) at the top face of the floor.
			player(tools[i], x + 0.5, 65, 0.5, 0, 40).gameMode.destroyBlock(new BlockPos(x, 64, 2));
			// The block hit from above at (x, 64, 2) and its eight neighbours in x and z make 9
			// air blocks; 50 − 9 = 41 ground blocks remain, so the y 63 layer is untouched.
			assertEquals(9, count(Blocks.AIR, x - 1, 64, 1, x + 1, 64, 3), tools[i].toString());
			assertEquals(50 - 9, count(ground, x - 2, 63, 0, x + 2, 64, 4), tools[i].toString());
		}
	}

	@Test
	void areaMiningSpreadsInTheHitFacePlaneAndSkipsWhatItMustNotBreak() {
		// A wall facing a player who looks east (+x) at its middle: the plane is y/z at x = 63.
		fill(Blocks.STONE, 63, 64, -1, 64, 66, 1);
		// The 18-block stone wall spans x 63–64, y 64–66 and z −1 to 1; these three replacements
		// leave six stones in the x = 63 plane.
		fill(Blocks.BEDROCK, 63, 66, 0, 63, 66, 0);
		fill(NythoriaBlocks.ZARYTH_ORE.get(), 63, 64, 0, 63, 64, 0); // hardness 30 against stone's 1.5
		fill(Blocks.DIRT, 63, 65, 1, 63, 65, 1); // not a pickaxe block
		// The player stands three blocks west and faces east, so the hit face is the west face of
		// (63, 65, 0).
		player(FENDRITE_PICKAXE.get(), 60.5, 64, 0.5, -90, 0).gameMode.destroyBlock(new BlockPos(63, 65, 0));
		// All six stones of the plane must be broken, while the three other blocks stay, as the
		// next line asserts.
		assertEquals(6, count(Blocks.AIR, 63, 64, -1, 63, 66, 1));
		assertTrue(is(Blocks.BEDROCK, 63, 66, 0) && is(NythoriaBlocks.ZARYTH_ORE.get(), 63, 64, 0) && is(Blocks.DIRT, 63, 65, 1));
		assertEquals(9, count(Blocks.STONE, 64, 64, -1, 64, 66, 1), "the blocks behind the plane stay");
		// Sneaking mines the one block.
		fill(Blocks.DIRT, 70, 64, -1, 72, 64, 1);
		ServerPlayer sneaking = player(SKRAUMIUM_SHOVEL.get(), 71.5, 65, 0.5, 0, 90);
		sneaking.setShiftKeyDown(true);
		sneaking.gameMode.destroyBlock(new BlockPos(71, 64, 0));
		// Nine dirt blocks with only the centre broken leave eight.
		assertEquals(8, count(Blocks.DIRT, 70, 64, -1, 72, 64, 1));
	}

	@Test
	void fendriteAxeFellsTheConnectedLogsOfTheTree() {
		fill(Blocks.OAK_LOG, 100, 64, 0, 100, 68, 0);
		// This log touches (100, 68, 0) only by a corner, one step in each of x, y and z, so
		// felling must follow diagonal contacts too.
		fill(Blocks.OAK_LOG, 101, 69, 1, 101, 69, 1); // a branch touching the trunk by a corner
		fill(Blocks.STONE, 99, 65, 0, 99, 65, 0);
		// Two air blocks above the trunk top at y 68 separate this log from the tree.
		fill(Blocks.OAK_LOG, 100, 71, 0, 100, 71, 0); // not connected
		player(FENDRITE_AXE.get(), 102.5, 64, 0.5, 90, 0).gameMode.destroyBlock(new BlockPos(100, 64, 0));
		// The counted box covers the trunk and the branch, so all six logs must be gone; the stone
		// beside the trunk and the detached log stay.
		assertEquals(0, count(Blocks.OAK_LOG, 100, 64, 0, 101, 69, 1));
		assertTrue(is(Blocks.STONE, 99, 65, 0) && is(Blocks.OAK_LOG, 100, 71, 0));
	}

	@Test
	void fellingTakesAtMost64MoreLogsWithFendriteAnd128WithSkraumium() {
		Item[] axes = { FENDRITE_AXE.get(), SKRAUMIUM_AXE.get() };
		for (int i = 0, x = 120; i < 2; i++, x += 20) {
			// A flat 12 × 12 layer of 144 connected logs, larger than either limit.
			fill(Blocks.OAK_LOG, x, 64, 0, x + 11, 64, 11);
			player(axes[i], x - 0.5, 64, 0.5, -90, 0).gameMode.destroyBlock(new BlockPos(x, 64, 0));
			// The broken log plus 64 more removes 65 logs for fendrite and leaves 79; plus 128
			// more removes 129 for skraumium and leaves 15.
			assertEquals(144 - (i == 0 ? 65 : 129), count(Blocks.OAK_LOG, x, 64, 0, x + 11, 64, 11));
		}
	}

	@Test
	void aForgottenOreDropsItselfFromItsLootTableOnlyToTheRightTool() {
		Block ore = NythoriaBlocks.IRON_ORE.get();
		fill(ore, 300, 64, 0, 300, 64, 0);
		fill(ore, 310, 64, 0, 310, 64, 0);
		// destroyBlock succeeds with either tool, and only the drops differ: the pickaxe yields
		// the ore block's own item, the axe yields nothing.
		assertTrue(player(Items.NETHERITE_PICKAXE, 300.5, 65, 0.5, 0, 90).gameMode.destroyBlock(new BlockPos(300, 64, 0)));
		assertTrue(player(KOALITH_AXE.get(), 310.5, 65, 0.5, 0, 90).gameMode.destroyBlock(new BlockPos(310, 64, 0)));
		assertEquals(List.of(ore.asItem()), drops(300, 64, 0));
		assertEquals(List.of(), drops(310, 64, 0), "a wrong tool gets nothing");
	}

	private static List<Item> drops(int x, int y, int z) {
		// Returns the items of the item entities within two blocks of the block's box; the two
		// ores are ten blocks apart, so each search sees only its own drops.
		return LEVEL.getEntitiesOfClass(ItemEntity.class, new AABB(new BlockPos(x, y, z)).inflate(2)).stream().map(e -> e.getItem().getItem()).toList();
	}

	/** The share of {@code hits} blows by {@code source} that went through half of a worn koalith set (26 armour, 16 toughness). */
	private static double cleaveShare(ServerPlayer attacker, DamageSource source, int hits) {
		// A fresh target wearing the whole koalith set; one tick applies the armour attributes
		// before they are read.
		ServerPlayer target = new ServerPlayer(LEVEL);
		target.setItemSlot(EquipmentSlot.HEAD, new ItemStack(KOALITH_HELMET.get()));
		target.setItemSlot(EquipmentSlot.CHEST, new ItemStack(KOALITH_CHESTPLATE.get()));
		target.setItemSlot(EquipmentSlot.LEGS, new ItemStack(KOALITH_LEGGINGS.get()));
		target.setItemSlot(EquipmentSlot.FEET, new ItemStack(KOALITH_BOOTS.get()));
		target.tick();
		assertEquals(16.0, target.getAttributeValue(Attributes.ARMOR_TOUGHNESS));
		// Vanilla's reduction of a 10-damage blow by the full 26 armour and 16 toughness gives
		// what a blow without cleave costs.
		float plain = CombatRules.getDamageAfterAbsorb(target, 10.0F, source, 26.0F, 16.0F);
		int cleaved = 0;
		for (int i = 0; i < hits; i++) {
			// Reset before each blow: invulnerableTime at 0 so the hurt is not skipped by the hurt
			// cooldown, and full health so the loss can be read as maximum minus current.
			target.invulnerableTime = 0;
			target.setHealth(target.getMaxHealth());
			assertTrue(target.hurt(source, 10.0F));
			float lost = target.getMaxHealth() - target.getHealth();
			// A loss more than 0.001 above the plain one counts as a cleave; any other blow must
			// match the plain loss exactly, so no third outcome passes.
			if (lost > plain + 1.0E-3F)
				cleaved++;
			else
				assertEquals(plain, lost, 1.0E-3F);
		}
		// For example, 600 cleaves in 3000 blows give 0.20.
		return cleaved / (double) hits;
	}

	/** The share of {@code hits} melee blows with {@code weapon} that went through half the armour. */
	private static double meleeCleaveShare(Item weapon, int hits) {
		ServerPlayer attacker = player(weapon, 0.5, 64, 0.5, 0, 0);
		return cleaveShare(attacker, attacker.damageSources().playerAttack(attacker), hits);
	}

	@Test
	void swordCleaveGoesThroughHalfTheArmourOnItsShareOfMeleeHits() {
		// Each sword gets 3000 blows; the ±0.04 band leaves room for the randomness of which blows
		// cleave.
		assertEquals(0.20, meleeCleaveShare(FENDRITE_SWORD.get(), 3000), 0.04);
		assertEquals(0.30, meleeCleaveShare(SKRAUMIUM_SWORD.get(), 3000), 0.04);
	}

	@Test
	void cleaveNeedsADirectHitWithTheSword() {
		ServerPlayer thrower = player(SKRAUMIUM_SWORD.get(), 0.5, 64, 0.5, 0, 0);
		ItemEntity thrown = new ItemEntity(LEVEL, 0.5, 65, 1.0, new ItemStack(Blocks.STONE));
		// The source is a projectile with the thrown item entity as the direct cause and the sword
		// holder as owner, so no blow may cleave.
		assertEquals(0.0, cleaveShare(thrower, thrower.damageSources().mobProjectile(thrown, thrower), 300));
		// A melee blow with a fendrite pickaxe never cleaves either.
		assertEquals(0.0, meleeCleaveShare(FENDRITE_PICKAXE.get(), 300));
	}

	@Test
	void fendriteHoeTillsTheThreeByThreeAroundTheClickAndOneBlockWhenSneaking() {
		fill(Blocks.DIRT, 200, 64, -1, 202, 64, 1);
		// The 3 × 3 of dirt around (201, 64, 0) loses two candidates, one replaced by stone and
		// one covered by stone above, so 9 − 2 = 7 blocks become farmland.
		fill(Blocks.STONE, 202, 64, 1, 202, 64, 1); // not tillable
		fill(Blocks.STONE, 200, 65, -1, 200, 65, -1); // covered
		// The player stands three blocks south and faces north, looking 45 degrees down.
		ServerPlayer player = player(FENDRITE_HOE.get(), 201.5, 65, 3.5, 180, 45);
		use(player, new BlockPos(201, 64, 0));
		assertEquals(7, count(Blocks.FARMLAND, 200, 64, -1, 202, 64, 1));
		assertTrue(is(Blocks.STONE, 202, 64, 1) && is(Blocks.DIRT, 200, 64, -1));
		fill(Blocks.GRASS_BLOCK, 210, 64, -1, 212, 64, 1);
		// Grass blocks are tilled too; sneaking with the skraumium hoe tills only the clicked
		// block.
		ServerPlayer sneaking = player(SKRAUMIUM_HOE.get(), 211.5, 65, 3.5, 180, 45);
		sneaking.setShiftKeyDown(true);
		use(sneaking, new BlockPos(211, 64, 0));
		assertEquals(1, count(Blocks.FARMLAND, 210, 64, -1, 212, 64, 1));
	}

	/** Uses the held item on the top face of {@code pos}, as a right click does. */
	private static void use(ServerPlayer player, BlockPos pos) {
		// The hit is at the block centre on the top face and not from inside the block; useOn must
		// report that it consumed the action.
		UseOnContext context = new UseOnContext(player, InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
		assertTrue(player.getMainHandItem().getItem().useOn(context).consumesAction());
	}
}
