/*
 * Tests for a portal between the overworld and Nythoria: lighting it, the yellow fire, collapse,
 * travel both ways, client ambience and size rules. The helpers build a frame of threshold stones,
 * count the lit cells of its opening, click the lighter's use directly, count the ignite sounds
 * the level has recorded, and tick the shared server until an entity changes level. Every test
 * works in the levels handed out by GameStart, each at its own coordinates. The travel tests check
 * where an entity lands and what return data it carries.
 */
package fr.jalrinor.nythoria.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;


import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.NythoriaSounds;
import fr.jalrinor.nythoria.particle.NythoriaParticles;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class NythoriaPortalTest {

	/** Threshold stones around a w x h opening whose bottom-left cell is {@code base}, along {@code right}; corners left open. */
	private static void frame(Level level, BlockPos base, Direction right, int w, int h) {
		// Each stone is set with flag 3, so neighbours get block updates and clients are told. For
		// w=2, h=3 at (0,100,0) along east, the bottom row is x 0..1 at y 99, the top row is at y
		// 103, and the sides are x -1 and 2 for y 100..102: ten stones in all.
		BlockState stone = NythoriaPortals.THRESHOLD_STONE.get().defaultBlockState();
		for (int i = 0; i < w; i++) {
			level.setBlock(base.relative(right, i).below(), stone, 3);
			level.setBlock(base.relative(right, i).above(h), stone, 3);
		}
		for (int j = 0; j < h; j++) {
			level.setBlock(base.relative(right, -1).above(j), stone, 3);
			level.setBlock(base.relative(right, w).above(j), stone, 3);
		}
	}

	/** How many cells of the opening hold a portal block on {@code axis}. */
	private static int sheet(Level level, BlockPos base, Direction right, int w, int h, Direction.Axis axis) {
		int n = 0;
		for (int i = 0; i < w; i++)
			for (int j = 0; j < h; j++) {
				BlockState s = level.getBlockState(base.relative(right, i).above(j));
				// A cell counts only if it holds the portal on the asked axis. A full opening
				// gives w*h, for example 2x3=6, 3x4=12 or 21x21=441.
				if (s.is(NythoriaPortals.PORTAL.get()) && s.getValue(NythoriaPortalBlock.AXIS) == axis)
					n++;
			}
		return n;
	}

	private static InteractionResult useLighter(ServerPlayer player, BlockPos clicked, Direction face) {
		// Calls the item's useOn with a hit at the centre of the clicked block on the given face,
		// skipping the game's own click handling.
		return player.getMainHandItem().getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.atCenterOf(clicked), face, clicked, false)));
	}

	private static long ignites(Level level) {
		// Counts only the PORTAL_IGNITE sounds among those the level has recorded.
		return level.sounds().stream().filter(s -> s.sound() == NythoriaSounds.PORTAL_IGNITE.get()).count();
	}

	/** Ticks the server until {@code entity} leaves {@code from}, at most {@code max} ticks; returns the ticks run. */
	private static int ticksUntilGone(Entity entity, Level from, int max) {
		int ticks = 0;
		// The check runs before each tick, so the result is the number of ticks run, at most max.
		// A result of 80 means the entity left during the 80th tick.
		while (entity.level() == from && ticks < max) {
			GameStart.server().tick();
			ticks++;
		}
		return ticks;
	}

	@Test
	void lighterLightsAFrameElseLaysYellowFire() {
		ServerLevel level = GameStart.overworld();
		ServerPlayer player = new ServerPlayer(level);
		ItemStack lighter = new ItemStack(NythoriaPortals.LIGHTER.get());
		player.setItemInHand(InteractionHand.MAIN_HAND, lighter);
		BlockPos base = new BlockPos(0, 100, 0);
		frame(level, base, Direction.EAST, 2, 3);
		// Clicks the top face of a bottom stone, so the whole 2x3 opening lights along east, that
		// is on the X axis.
		useLighter(player, base.below(), Direction.UP);
		assertEquals(6, sheet(level, base, Direction.EAST, 2, 3, Direction.Axis.X));

		// One stone missing: no portal, yellow fire on the clicked stone.
		BlockPos broken = new BlockPos(0, 100, 40);
		frame(level, broken, Direction.EAST, 2, 3);
		// Takes out the middle stone of the right side (x 2, y 101), which leaves the frame open.
		level.setBlock(broken.east(2).above(), Blocks.AIR.defaultBlockState(), 3);
		useLighter(player, broken.below(), Direction.UP);
		assertEquals(0, sheet(level, broken, Direction.EAST, 2, 3, Direction.Axis.X));
		assertTrue(level.getBlockState(broken).is(NythoriaPortals.YELLOW_FIRE.get()));

		// Nowhere for fire to stand (air below): nothing placed, no sound, no wear.
		assertEquals(InteractionResult.FAIL, useLighter(player, broken.east(3).above(), Direction.EAST));
		assertTrue(level.getBlockState(broken.east(4).above()).isAir());
		// Two ignites come from the two successful uses. The failed third use adds none.
		assertEquals(2, ignites(level));
		// One point of wear for each successful use. The FAIL adds none.
		assertEquals(2, lighter.getDamageValue());
	}

	@Test
	void yellowFireNeedsASturdyTopAndGoesWithIt() {
		ServerLevel level = GameStart.overworld();
		BlockState fire = NythoriaPortals.YELLOW_FIRE.get().defaultBlockState();
		BlockPos support = new BlockPos(80, 100, 0);
		assertFalse(fire.canSurvive(level, support.above()));
		// A portal sheet is too thin to hold it.
		level.setBlock(support, NythoriaPortals.PORTAL.get().defaultBlockState(), 2);
		assertFalse(fire.canSurvive(level, support.above()));
		level.setBlock(support, Blocks.STONE.defaultBlockState(), 3);
		assertTrue(fire.canSurvive(level, support.above()));
		level.setBlock(support.above(), fire, 3);
		// Flag 3 sends the update that makes the fire above check its support again and vanish.
		level.setBlock(support, Blocks.AIR.defaultBlockState(), 3);
		assertTrue(level.getBlockState(support.above()).isAir());
	}

	@Test
	void sheetCollapsesWhenAFrameStoneGoes() {
		ServerLevel level = GameStart.overworld();
		BlockPos base = new BlockPos(120, 100, 0);
		frame(level, base, Direction.EAST, 3, 4);
		// Lighting from a cell inside the opening, not its bottom-left cell, still finds the whole
		// 3x4 opening.
		assertTrue(NythoriaPortals.tryLight(level, base.east()));
		assertEquals(12, sheet(level, base, Direction.EAST, 3, 4, Direction.Axis.X));
		// Removes one right-side stone (x base+3, two above the base), and all 12 cells go with
		// it.
		level.setBlock(base.east(3).above(2), Blocks.AIR.defaultBlockState(), 3);
		assertEquals(0, sheet(level, base, Direction.EAST, 3, 4, Direction.Axis.X));
	}

	@Test
	void playerInThePortalGoesToNythoriaAfterTheTransitionTime() {
		ServerLevel overworld = GameStart.overworld();
		ServerLevel nythoria = GameStart.nythoria();
		BlockPos base = new BlockPos(200, 80, 200);
		frame(overworld, base, Direction.EAST, 2, 3);
		assertTrue(NythoriaPortals.tryLight(overworld, base));
		ServerPlayer player = new ServerPlayer(overworld);
		// The player stands in the lit opening at (200, 80, 200).
		player.moveTo(base, 0, 0);
		overworld.addFreshEntity(player);
		// A stone column where the ruin's footprint will lie, past the bare portal's own clearing.
		nythoria.getChunk(12, 12);
		for (int y = 20; y <= 130; y++)
			nythoria.setBlock(new BlockPos(195, y, 195), Blocks.STONE.defaultBlockState(), 2);
		// The player must stay in the portal exactly 80 ticks before changing level.
		assertEquals(80, ticksUntilGone(player, overworld, 100));
		assertSame(nythoria, player.level());
		assertTrue(nythoria.getAllEntities().contains(player) && !overworld.getAllEntities().contains(player));
		// The shipped ruin has no frame: its ground is cleared, then the bare portal is built and the player stands in front of it.
		assertTrue(nythoria.getBlockState(player.blockPosition().offset(-5, 0, -6)).isAir());
		assertEquals(200, player.blockPosition().getX());
		assertEquals(201, player.blockPosition().getZ());
		assertTrue(nythoria.getBlockState(player.blockPosition().north()).is(NythoriaPortals.PORTAL.get()));
		// The return point is saved as the centre of the cell just south of the overworld portal:
		// (200, _, 200) gives x 200.5 and z 201.5.
		CompoundTag back = player.getPersistentData().getCompound("nythoria_return");
		assertEquals("minecraft:overworld", back.getString("dim"));
		assertEquals(200.5, back.getDouble("x"));
		assertEquals(201.5, back.getDouble("z"));
	}

	@Test
	void entityInTheNythoriaPortalReturnsToTheSavedPlace() {
		ServerLevel nythoria = GameStart.nythoria();
		BlockPos base = new BlockPos(300, 60, 300);
		frame(nythoria, base, Direction.SOUTH, 2, 3);
		assertTrue(NythoriaPortals.tryLight(nythoria, base));
		// The item is placed at the centre of the bottom-left portal cell. The frame runs south,
		// so the sheet lies on the Z axis.
		ItemEntity item = new ItemEntity(nythoria, 300.5, 60, 300.5, new ItemStack(Items.DIAMOND));
		nythoria.addFreshEntity(item);
		CompoundTag back = new CompoundTag();
		back.putDouble("x", 5.5);
		back.putDouble("y", 70);
		back.putDouble("z", -3.5);
		back.putString("dim", "minecraft:overworld");
		// The return tag is set by hand in the same layout the outward trip writes.
		item.getPersistentData().put("nythoria_return", back);
		ticksUntilGone(item, nythoria, 5);
		assertSame(GameStart.overworld(), item.level());
		// The item lands exactly on the saved coordinates, not at a block centre or a spawn point.
		assertEquals(new Vec3(5.5, 70, -3.5), item.position());
	}

	@Test
	void ambienceNowAndThenPlaysTheSoundAndSpawnsGoldDust() {
		ClientLevel level = new ClientLevel(NythoriaBiomes.NYTHORIA, 0, 256);
		BlockPos pos = new BlockPos(3, 70, 3);
		BlockState portal = NythoriaPortals.PORTAL.get().defaultBlockState();
		level.setBlock(pos, portal, 2);
		// A fixed seed keeps the sound and particle counts the same on every run.
		RandomSource random = RandomSource.create(6L);
		for (int i = 0; i < 800; i++)
			portal.getBlock().animateTick(portal, level, pos, random);
		long sounds = level.sounds().stream().filter(s -> s.sound() == NythoriaSounds.PORTAL_AMBIENT.get()).count();
		// With 800 animation ticks, the ambient sound must play at least once but fewer than 40
		// times.
		assertTrue(sounds > 0 && sounds < 40, "ambient sounds: " + sounds);
		assertTrue(level.particles().size() > 150 && level.particles().size() < 400, "particles: " + level.particles().size());
		// Every particle is gold dust and lies inside the portal's own cell.
		assertTrue(level.particles().stream().allMatch(p -> p.particle() == NythoriaParticles.DUST_GOLD.get()
				&& BlockPos.containing(p.x(), p.y(), p.z()).equals(pos)));
	}

	@Test
	void frameSizeRulesAndRelighting() {
		ServerLevel level = GameStart.overworld();
		// Too narrow, too short, too wide: unlit.
		int[][] bad = { { 1, 3 }, { 2, 2 }, { 22, 3 } };
		for (int k = 0; k < bad.length; k++) {
			// Frames sit 40 blocks apart on Z (z 100, 140, 180), so no two frames touch.
			BlockPos base = new BlockPos(0, 100, 100 + 40 * k);
			frame(level, base, Direction.EAST, bad[k][0], bad[k][1]);
			assertFalse(NythoriaPortals.tryLight(level, base), "opening " + bad[k][0] + "x" + bad[k][1]);
		}
		// The largest opening, on the Z axis, lights on Z; lighting it again succeeds and keeps the sheet.
		BlockPos big = new BlockPos(100, 100, 100);
		frame(level, big, Direction.SOUTH, 21, 21);
		// Lights the 21x21 opening from its centre cell. The frame runs south, so the sheet is on
		// Z.
		assertTrue(NythoriaPortals.tryLight(level, big.south(10).above(10)));
		assertEquals(441, sheet(level, big, Direction.SOUTH, 21, 21, Direction.Axis.Z));
		// Lighting an opening that is already lit still returns true and leaves all 441 cells.
		assertTrue(NythoriaPortals.tryLight(level, big));
		assertEquals(441, sheet(level, big, Direction.SOUTH, 21, 21, Direction.Axis.Z));
	}

	@Test
	void travelRulesNearbyPortalReusedAndReturnWithoutSavedData() {
		ServerLevel overworld = GameStart.overworld();
		ServerLevel nythoria = GameStart.nythoria();
		// A lit portal already stands in nythoria within 16 blocks: the traveller arrives beside it.
		nythoria.getChunk(500 >> 4, 500 >> 4);
		BlockPos there = new BlockPos(505, 70, 510);
		// Clears x 503..508, y 69..74, z 508..512, the whole frame with one block of margin, so
		// generated ground cannot block the frame or the opening.
		for (BlockPos p : BlockPos.betweenClosed(there.offset(-2, -1, -2), there.offset(3, 4, 2)))
			nythoria.setBlock(p, Blocks.AIR.defaultBlockState(), 2);
		frame(nythoria, there, Direction.EAST, 2, 3);
		assertTrue(NythoriaPortals.tryLight(nythoria, there));
		// The Nythoria portal at (505, 70, 510) is 5 blocks off on X and 10 on Z from this one,
		// which falls within the 16-block reuse range.
		BlockPos here = new BlockPos(500, 80, 500);
		frame(overworld, here, Direction.EAST, 2, 3);
		assertTrue(NythoriaPortals.tryLight(overworld, here));
		ItemEntity item = new ItemEntity(overworld, 500.5, 80, 500.5, new ItemStack(Items.DIAMOND));
		overworld.addFreshEntity(item);
		ticksUntilGone(item, overworld, 5);
		assertSame(nythoria, item.level());
		// The traveller arrives one block north of the existing portal's bottom-left cell, at
		// (505, 70, 509), and no new portal is built.
		assertEquals(there.north(), item.blockPosition());

		// Without a saved return, back to the surface above the overworld spawn.
		overworld.setDefaultSpawnPos(new BlockPos(-200, 0, -200));
		// The only block set in the spawn column is stone at y 64.
		overworld.setBlock(new BlockPos(-200, 64, -200), Blocks.STONE.defaultBlockState(), 3);
		ItemEntity lost = new ItemEntity(nythoria, 505.5, 70, 510.5, new ItemStack(Items.DIAMOND));
		nythoria.addFreshEntity(lost);
		ticksUntilGone(lost, nythoria, 5);
		assertSame(overworld, lost.level());
		// The item arrives one block above that stone, centred on the spawn column: (-199.5, 65,
		// -199.5).
		assertEquals(new Vec3(-199.5, 65, -199.5), lost.position());
	}
}
