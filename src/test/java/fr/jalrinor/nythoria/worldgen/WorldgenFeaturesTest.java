/*
 * Drives the mod's terrain features on chunks the tests build, mostly in the overworld and in
 * Nythoria where a test switches to it. A biome rule installed once before all tests picks each
 * column's biome. Each test rebuilds rock with terrain or carved, then runs features either once
 * through run (for a boolean result) or through place, which retries seeds until the blocks
 * changed around the chunk satisfy a predicate. Assertions compare block ids as "namespace:path"
 * strings. All helpers read the shared level, so a test's switch to Nythoria must come before its
 * carving and placing.
 */
package fr.jalrinor.nythoria.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.structure.PortalSites;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.WorldgenData;
import terrablender.api.RegionType;

/**
 * The terrain features at work on chunks the tests build: through the decoration of a loaded chunk,
 * or through Feature.place with the context the game gives (the chunk's corner as origin).
 */
@SuppressWarnings("unchecked")
class WorldgenFeaturesTest {
	/**
	 * Reset to the overworld before every test; a test that assigns Nythoria keeps it only until
	 * the next test starts.
	 */
	private static ServerLevel level;
	/**
	 * Accepted ids for forgotten rock in assertions; grows checks the same family with a regex
	 * instead.
	 */
	private static final Set<String> FORGOTTEN_ROCK = Set.of("nythoria:forgotten_stone", "nythoria:fractured_forgotten_stone",
			"nythoria:dark_forgotten_stone", "nythoria:pale_forgotten_stone", "nythoria:weathered_forgotten_stone", "nythoria:banded_forgotten_stone");

	/**
	 * Overworld biomes: the region's forgotten_depth from y -44 to 7 under most columns (not under the
	 * plains around x 480, z 48; its site A is at 864, -40, 320). The other four come from Nythoria (forge
	 * at x 128, z 48; pale chasm at 256, 16; memory forest at 384, 112), but for the soil, made outside
	 * Nythoria only: for it the overworld gets, by hand, crystal caverns over x 16448..16511 from y -48 up
	 * (z -64..127).
	 */
	@BeforeAll
	static void world() {
		// Assigned first because biome() reads the registry through level.
		level = GameStart.overworld();
		Holder<Biome> crystal = biome(NythoriaBiomes.CRYSTAL_CAVERNS);
		// The plains holder goes to the region rule; the plains columns around x 480, z 48 are
		// what the no-biome test relies on.
		BiomeSource.Rule region = WorldgenData.regions(RegionType.OVERWORLD, biome(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("plains"))));
		// The rule receives quart coordinates, so each is multiplied by 4: quart x 4112 gives
		// block x 16448, the first crystal column.
		level.getChunkSource().getGenerator().getBiomeSource().setRule((qx, qy, qz) -> {
			int x = qx * 4, y = qy * 4, z = qz * 4;
			// The crystal box has no upper y bound, so every column in it is crystal caverns from
			// y -48 to the top.
			if (x >= 16448 && x < 16512 && z >= -64 && z < 128 && y >= -48)
				return crystal;
			return region.at(qx, qy, qz);
		});
	}

	@BeforeEach
	void overworld() {
		// Reassigned per test so a switch to Nythoria in one test does not carry into the next.
		level = GameStart.overworld();
	}

	private static Holder<Biome> biome(ResourceKey<Biome> key) {
		// A missing biome key throws here and fails setup instead of yielding an empty holder.
		return level.registryAccess().<Biome>registryOrThrow(Registries.BIOME).getHolder(key).orElseThrow();
	}

	private static String id(BlockState state) {
		// The registry key turns a state into the string form used by every assertion, ignoring
		// its properties.
		return BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
	}

	/** Rock over a chunk up to y 24: bedrock, then {@code rock}, or deepslate below 0 and stone above. */
	private static void terrain(int cx, int cz, Block rock) {
		// betweenClosed is inclusive, so this fills 16 by 89 by 16 blocks; flag 2 alone skips
		// neighbour updates.
		for (BlockPos p : BlockPos.betweenClosed(cx * 16, -64, cz * 16, cx * 16 + 15, 24, cz * 16 + 15))
			level.setBlock(p, (p.getY() == -64 ? Blocks.BEDROCK : rock != null ? rock : p.getY() < 0 ? Blocks.DEEPSLATE : Blocks.STONE).defaultBlockState(), 2);
	}

	/** Builds the chunk's rock, then carves and converts it as the first two features of every biome do. */
	private static void carved(int cx, int cz) {
		// In a ruin chunk, features that avoid ruins never place, so the later place loops would
		// run out of seeds and fail with a misleading message.
		assertFalse(ProceduralRuinsFeature.isRuinChunk(cx, cz));
		terrain(cx, cz, null);
		// The cavern must run before replace, matching the order the comment above describes; both
		// use seed 0, so carving is the same for each call.
		run(NythoriaFeatures.FORGOTTEN_CAVERN, cx, cz, 0);
		run(NythoriaFeatures.FORGOTTEN_REPLACE, cx, cz, 0);
	}

	/** Places the feature as the game does: the chunk's corner at the bottom as origin, here random number {@code seed}. */
	private static boolean run(DeferredHolder<Feature<?>, ? extends Feature<?>> feature, int cx, int cz, long seed) {
		// Seed 0 times the constant stays 0, so run with seed 0 uses the same random source as
		// RandomSource.create(0).
		return ((Feature<NoneFeatureConfiguration>) feature.get()).place(NoneFeatureConfiguration.INSTANCE, level, level.getChunkSource().getGenerator(),
				RandomSource.create(seed * 0x9E3779B97F4A7C15L), new BlockPos(cx * 16, level.getMinBuildHeight(), cz * 16));
	}

	/**
	 * Places the feature on the chunk with random numbers 0, 1, 2... until what it changed (around the chunk,
	 * y -64..24) satisfies {@code done}: position -> new state, the old one in {@code old}.
	 */
	private static Map<BlockPos, BlockState> place(DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> feature, int cx, int cz,
			Map<BlockPos, BlockState> old, Predicate<Map<BlockPos, BlockState>> done) {
		// The box reaches 5 blocks past the chunk on every side: for cx 4 that is x 59 to 84; y
		// stops at 24, the top of terrain.
		Iterable<BlockPos> box = BlockPos.betweenClosed(cx * 16 - 5, -64, cz * 16 - 5, cx * 16 + 20, 24, cz * 16 + 20);
		// The snapshot goes into the caller's map, so callers can later ask what each changed
		// position held before.
		for (BlockPos p : box)
			old.put(p.immutable(), level.getBlockState(p));
		// changed only grows across seeds: each run works on the level the previous seeds left,
		// and every entry is compared with the first snapshot, not with the previous seed.
		Map<BlockPos, BlockState> changed = new HashMap<>();
		for (int seed = 0; seed < 200; seed++) {
			run(feature, cx, cz, seed);
			for (BlockPos p : box)
				if (level.getBlockState(p).getBlock() != old.get(p).getBlock() || !level.getBlockState(p).getValues().equals(old.get(p).getValues()))
					changed.put(p.immutable(), level.getBlockState(p));
			// Returns at the first seed where the accumulated changes pass, so later seeds never
			// run.
			if (done.test(changed))
				return changed;
		}
		// fail throws, so this return is reached only to satisfy the compiler; the message lists
		// the ids changed so far.
		return fail(feature.getId() + " never did it on chunk " + cx + " " + cz + "; changed: " + ids(changed));
	}

	private static Map<BlockPos, BlockState> place(DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> feature, int cx, int cz, String... wanted) {
		// With no wanted ids the check reduces to "anything changed".
		return place(feature, cx, cz, new HashMap<>(), m -> ids(m).containsAll(List.of(wanted)) && !m.isEmpty());
	}

	private static Set<String> ids(Map<BlockPos, BlockState> changed) {
		// A set, so counts and positions are lost; assertions on it check only which kinds of
		// block appeared.
		return changed.values().stream().map(WorldgenFeaturesTest::id).collect(Collectors.toSet());
	}

	@Test
	void cavernCarvesTheBandRetexturesTheRockBelowAndTurnsFluidsToAirOrStone() {
		assertFalse(ProceduralRuinsFeature.isRuinChunk(15, 12));
		terrain(15, 12, null);
		// Both positions lie in chunk 15, 12: 248 shifted right by 4 gives 15 and 200 gives 12.
		BlockPos inside = new BlockPos(248, -25, 200), above = new BlockPos(248, 14, 200);
		level.setBlock(inside, Blocks.WATER.defaultBlockState(), 2);
		level.setBlock(above, Blocks.LAVA.defaultBlockState(), 2);
		// No wanted ids, so the loop stops at the first seed that changes anything.
		place(NythoriaFeatures.FORGOTTEN_CAVERN, 15, 12);
		for (int y = -35; y <= -15; y++)
			assertEquals("minecraft:cave_air", id(level.getBlockState(new BlockPos(248, y, 200))), "y " + y);
		assertTrue(FORGOTTEN_ROCK.contains(id(level.getBlockState(above))), "lava over the cavern becomes rock");
		assertTrue(FORGOTTEN_ROCK.contains(id(level.getBlockState(new BlockPos(248, -60, 200)))), "deepslate below the floor");
		assertEquals("minecraft:bedrock", id(level.getBlockState(new BlockPos(248, -64, 200))));
		assertEquals("minecraft:stone", id(level.getBlockState(new BlockPos(248, 24, 200))), "rock far above stays");
		// The region's band ends in this chunk, by the plains: the cavern's edge tapers into their columns.
		terrain(4, 7, null);
		Map<BlockPos, BlockState> edge = place(NythoriaFeatures.FORGOTTEN_CAVERN, 4, 7);
		// Passes when at least one position carved to cave air sits in a column whose biome is not
		// forgotten_depth.
		assertTrue(edge.entrySet().stream().anyMatch(e -> !level.getBiome(e.getKey()).is(NythoriaBiomes.FORGOTTEN) && id(e.getValue()).equals("minecraft:cave_air")));
	}

	@Test
	void decorationRunsReplaceAfterTheCavernOnForeignRockGravelOresAndLava() {
		assertFalse(ProceduralRuinsFeature.isRuinChunk(12, 19));
		// All four positions stay in chunk 12, 19: gravel at z 312, the enclosed lava at z 314,
		// the touching lava at z 310 with cave air at z 309 beside it.
		BlockPos gravel = new BlockPos(200, -50, 312), ore = gravel.east(), enclosed = gravel.south(2), touching = gravel.north(2);
		level.setBlock(gravel, Blocks.GRAVEL.defaultBlockState(), 2);
		level.setBlock(ore, Blocks.DEEPSLATE_COAL_ORE.defaultBlockState(), 2);
		level.setBlock(enclosed, Blocks.LAVA.defaultBlockState(), 2);
		level.setBlock(touching, Blocks.LAVA.defaultBlockState(), 2);
		level.setBlock(touching.north(), Blocks.CAVE_AIR.defaultBlockState(), 2);
		// Fetching the chunk is what the assertions below rely on to have run its decoration over
		// the blocks just set.
		level.getChunk(12, 19);
		assertEquals("nythoria:forgotten_gravel", id(level.getBlockState(gravel)));
		assertEquals("nythoria:forgotten_coal_ore", id(level.getBlockState(ore)));
		// Lava with no air beside it becomes stone, while the lava next to cave air at 332 becomes
		// air.
		assertEquals("nythoria:forgotten_stone", id(level.getBlockState(enclosed)));
		assertEquals("minecraft:cave_air", id(level.getBlockState(touching)));
		assertTrue(FORGOTTEN_ROCK.contains(id(level.getBlockState(new BlockPos(205, -54, 317)))), "deepslate 8 below the band");
		assertEquals("minecraft:stone", id(level.getBlockState(new BlockPos(205, 18, 317))), "stone more than 8 above the band");
	}

	@Test
	void nythoriaOresFollowTheBiome() {
		// In Nythoria the three chunks below are the biome centres from the class comment: memory
		// forest 384, 112 is chunk 24, 7, forge 128, 48 is chunk 8, 3, pale chasm 256, 16 is chunk
		// 16, 1.
		level = GameStart.nythoria();
		carved(24, 7);
		carved(8, 3);
		carved(16, 1);
		// Exactly one ore id per biome, so no other block may change while the loop looks for ore.
		assertEquals(Set.of("nythoria:zaryth_ore"), ids(place(NythoriaFeatures.NYTHORIA_ORES, 24, 7)));
		assertEquals(Set.of("nythoria:fendrite_ore"), ids(place(NythoriaFeatures.NYTHORIA_ORES, 8, 3)));
		assertEquals(Set.of("nythoria:skraumium_ore"), ids(place(NythoriaFeatures.NYTHORIA_ORES, 16, 1)));
	}

	@Test
	void oresVeinTheForgottenStone() {
		carved(4, 12);
		Map<BlockPos, BlockState> old = new HashMap<>();
		Map<BlockPos, BlockState> ores = place(NythoriaFeatures.ORES, 4, 12, old, m -> !m.isEmpty());
		// Each changed position must have been forgotten rock before and now hold a forgotten ore,
		// for example nythoria:forgotten_coal_ore.
		assertTrue(ores.keySet().stream().allMatch(p -> FORGOTTEN_ROCK.contains(id(old.get(p))) && id(ores.get(p)).matches("nythoria:forgotten_\\w+_ore")), ids(ores).toString());
	}

	/** The feature adds forgotten rock in the open cavern (and over rock where {@code overRock}), and nothing else. */
	private static void grows(DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> feature, int cx, int cz, boolean overRock) {
		Map<BlockPos, BlockState> old = new HashMap<>();
		Map<BlockPos, BlockState> made = place(feature, cx, cz, old, m -> !m.isEmpty());
		// The regex accepts ids such as nythoria:forgotten_stone and
		// nythoria:dark_forgotten_stone, since each \w* may be empty or take a prefix with
		// underscore.
		assertTrue(made.values().stream().allMatch(s -> id(s).matches("nythoria:\\w*forgotten_\\w*stone")), ids(made).toString());
		assertTrue(made.keySet().stream().anyMatch(p -> old.get(p).isAir()));
		// Without overRock every changed position must have been air; boulders are the one feature
		// here allowed to cover rock.
		assertTrue(overRock || made.keySet().stream().allMatch(p -> old.get(p).isAir()), feature.getId().toString());
	}

	@Test
	void formationsPillarsArchesAndBouldersStandInTheCavern() {
		carved(7, 12);
		grows(NythoriaFeatures.FORMATIONS, 7, 12, false);
		grows(NythoriaFeatures.CAVE_PILLAR, 7, 12, false);
		grows(NythoriaFeatures.BOULDERS, 7, 12, true);
		// The arch is checked in a freshly carved chunk of its own rather than among the other
		// growths.
		carved(10, 15);
		grows(NythoriaFeatures.ROCK_ARCH, 10, 15, false);
	}

	@Test
	void crystalsGeodesAndSpiresGrowInForgottenRock() {
		carved(15, 15);
		assertTrue(ids(place(NythoriaFeatures.CRYSTALS, 15, 15)).stream().allMatch(s -> s.contains("crystal") || s.contains("amethyst")));
		Map<BlockPos, BlockState> old = new HashMap<>();
		Map<BlockPos, BlockState> geode = place(NythoriaFeatures.CRYSTAL_GEODE, 15, 15, old, m -> !m.isEmpty());
		assertTrue(ids(geode).containsAll(Set.of("nythoria:dark_forgotten_stone", "nythoria:yellow_crystal_block")), ids(geode).toString());
		// The geode may only replace air or what ForgottenGen.rock accepts as rock.
		assertTrue(geode.keySet().stream().allMatch(p -> old.get(p).isAir() || ForgottenGen.rock(old.get(p))));
		carved(11, 23);
		// old is reused; place overwrites its entries with the new chunk's snapshot before
		// comparing.
		Map<BlockPos, BlockState> spire = place(NythoriaFeatures.CRYSTAL_SPIRE, 11, 23, old, m -> !m.isEmpty());
		assertTrue(spire.entrySet().stream().anyMatch(e -> old.get(e.getKey()).isAir() && id(e.getValue()).equals("nythoria:yellow_crystal_block")));
	}

	@Test
	void dripstoneClustersCoverFloorAndRoof() {
		carved(21, 16);
		Map<BlockPos, BlockState> drip = place(NythoriaFeatures.DRIPSTONE_CLUSTER, 21, 16, "nythoria:forgotten_dripstone");
		// Anything not solid counts as open, so air and fluids both mark a free face.
		Predicate<BlockPos> open = p -> !level.getBlockState(p).isSolid();
		assertTrue(drip.keySet().stream().anyMatch(p -> id(drip.get(p)).equals("nythoria:forgotten_dripstone") && open.test(p.above())), "floor");
		assertTrue(drip.keySet().stream().anyMatch(p -> id(drip.get(p)).equals("nythoria:forgotten_dripstone") && open.test(p.below())), "roof");
	}

	@Test
	void fossilsAndPondsLieOnTheFloor() {
		carved(5, 20);
		assertTrue(ids(place(NythoriaFeatures.FOSSIL, 5, 20)).contains("minecraft:bone_block"));
		// the fossil's bones lie in the floor, where no pond could sink: the chunk is carved anew
		carved(5, 20);
		Map<BlockPos, BlockState> pond = place(NythoriaFeatures.POND, 5, 20, "minecraft:water");
		// Every water block placed must sit on water, sea pickle, clay or forgotten gravel.
		assertTrue(pond.keySet().stream().filter(p -> id(pond.get(p)).equals("minecraft:water"))
				.allMatch(p -> Set.of("minecraft:water", "minecraft:sea_pickle", "minecraft:clay", "nythoria:forgotten_gravel").contains(id(level.getBlockState(p.below())))));
	}

	@Test
	void crevassesSplitThePaleChasmAndBasaltRisesInTheForge() {
		level = GameStart.nythoria();
		carved(16, 1);
		Map<BlockPos, BlockState> crevasse = place(NythoriaFeatures.CREVASSE, 16, 1, "minecraft:lava", "minecraft:cave_air", "minecraft:basalt");
		// Lava from a crevasse must stay below y -36; air and basalt may appear at any height.
		assertTrue(crevasse.keySet().stream().filter(p -> id(crevasse.get(p)).equals("minecraft:lava")).allMatch(p -> p.getY() < -36));
		carved(8, 3);
		assertTrue(ids(place(NythoriaFeatures.BASALT_COLUMNS, 8, 3)).contains("nythoria:scorched_basalt"));
	}

	@Test
	void corruptionDarkensFloorAndRoofNearThePortalSite() {
		// Site A of the region, found as the mod finds it, is the nearest to this chunk's centre.
		assertEquals(new BlockPos(864, -40, 320), PortalSites.nearest(level.getSeed(), level.getChunkSource().getGenerator().getBiomeSource(),
				(x, y, z) -> level.getChunkSource().getGenerator().getBiomeSource().getNoiseBiome(x, y, z, level.getChunkSource().randomState().sampler()), level.getMinBuildHeight(), 888, 280));
		carved(55, 17);
		Map<BlockPos, BlockState> old = new HashMap<>();
		// The loop waits for dark stone with air below it, that is on the cavern roof.
		Map<BlockPos, BlockState> dark = place(NythoriaFeatures.CORRUPTION, 55, 17, old,
				m -> m.keySet().stream().anyMatch(p -> level.getBlockState(p.below()).isAir() && id(m.get(p)).equals("nythoria:dark_forgotten_stone")));
		assertTrue(dark.keySet().stream().anyMatch(p -> level.getBlockState(p.above()).isAir() && ForgottenGen.rock(dark.get(p))), "floor");
		carved(3, 3);
		// Chunk 3, 3 is hundreds of blocks from the site at 864, 320, so a single run must place
		// nothing.
		assertFalse(run(NythoriaFeatures.CORRUPTION, 3, 3, 0), "more than 120 blocks from the site");
	}

	@Test
	void vegetationPlantsGroundsReedsVinesAndLichen() {
		carved(13, 20);
		// z 320 to 335 covers chunk z 20, and x 214 and 218 both fall in chunk 13 (x 208 to 223).
		for (int z = 320; z < 336; z++) {
			// Water goes one block under the floor of column x 214, and a deepslate wall fills x
			// 218 from y -50 to -1, before the feature is asked for reeds, vines and lichen.
			level.setBlock(ForgottenGen.floor(level, 214, z).below(), Blocks.WATER.defaultBlockState(), 2);
			for (int y = -50; y < 0; y++)
				level.setBlock(new BlockPos(218, y, z), Blocks.DEEPSLATE.defaultBlockState(), 2);
		}
		place(NythoriaFeatures.VEGETATION, 13, 20, "nythoria:ash_moss_block", "nythoria:crystal_reed", "nythoria:lantern_vine", "nythoria:shelf_lichen");
		// Chunk 1030, 2 spans x 16480 to 16495 and z 32 to 47, inside the hand-set crystal caverns
		// box.
		carved(1030, 2);
		place(NythoriaFeatures.VEGETATION, 1030, 2, "nythoria:forgotten_soil", "nythoria:crystal_grass_gold");
	}

	@Test
	void giantMemoryCapsAndLanternsInTheirChunks() {
		carved(8, 24);
		place(NythoriaFeatures.LANTERN_LIGHTS, 8, 24, "nythoria:forgotten_lantern");
		// The memory cap needs the memory forest, so the level switches to Nythoria after the
		// overworld lanterns.
		level = GameStart.nythoria();
		carved(24, 7);
		assertTrue(ids(place(NythoriaFeatures.GIANT_MEMORY_CAP, 24, 7, "nythoria:memory_stem_block")).stream()
				.anyMatch(s -> s.equals("nythoria:memory_cap_block") || s.equals("nythoria:lumicap_block")));
	}

	@Test
	void aChunkWithNoForgottenBiomeIsLeftUnchangedButByStoneVariety() {
		// Chunk 30, 3 covers x 480 to 495 and z 48 to 63, the plains columns without a forgotten
		// biome.
		terrain(30, 3, fr.jalrinor.nythoria.block.NythoriaBlocks.FORGOTTEN_STONE.get());
		for (BlockPos p : BlockPos.betweenClosed(484, -30, 52, 491, -20, 59))
			level.setBlock(p, Blocks.AIR.defaultBlockState(), 2);
		// Every registered feature except the five named must refuse this chunk on each of 40
		// seeds.
		for (DeferredHolder<Feature<?>, ? extends Feature<?>> f : NythoriaFeatures.FEATURES.getEntries())
			if (!Set.of("stone_variety", "ruins", "procedural_ruins", "runed_obelisk", "decor").contains(f.getId().getPath()))
				for (long seed = 0; seed < 40; seed++)
					assertFalse(run(f, 30, 3, seed), f.getId().toString());
		// The box reaches past the chunk, so the air around it is also checked; only the pocket,
		// bedrock at y -64 and forgotten stone may appear.
		for (BlockPos p : BlockPos.betweenClosed(475, -64, 43, 500, 30, 68)) {
			boolean pocket = p.getX() >= 484 && p.getX() <= 491 && p.getZ() >= 52 && p.getZ() <= 59 && p.getY() >= -30 && p.getY() <= -20;
			boolean rock = p.getX() >= 480 && p.getX() < 496 && p.getZ() >= 48 && p.getZ() < 64 && p.getY() <= 24 && !pocket;
			assertEquals(!rock ? "minecraft:air" : p.getY() == -64 ? "minecraft:bedrock" : "nythoria:forgotten_stone", id(level.getBlockState(p)), p.toString());
		}
		Map<BlockPos, BlockState> old = new HashMap<>();
		Map<BlockPos, BlockState> varied = place(NythoriaFeatures.STONE_VARIETY, 30, 3, old, m -> !m.isEmpty());
		// Stone variety must turn only exposed blocks into other forgotten rock: each changed one
		// needs air beside it, from the pocket or from the unbuilt air beyond the chunk's sides.
		assertTrue(varied.keySet().stream().allMatch(p -> FORGOTTEN_ROCK.contains(id(varied.get(p)))
				&& java.util.Arrays.stream(net.minecraft.core.Direction.values()).anyMatch(d -> level.getBlockState(p.relative(d)).isAir())));
	}
}
