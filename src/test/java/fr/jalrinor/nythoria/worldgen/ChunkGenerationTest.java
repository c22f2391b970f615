/*
 * Chunk generation tests for both levels. Chunks are loaded through GameStart's shared levels and
 * checked for what generation left in them: Nythoria's bedrock-bounded cavern with biomes and
 * hanging dripstone, and the overworld's carved forgotten band with its decor and crabs. Two tests
 * check structure starts at the portal ruin sites. They are ordered, because the site A test
 * counts every start in the overworld and must run before the site B test adds a second one.
 */
package fr.jalrinor.nythoria.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.dwarf.AncientSmith;
import fr.jalrinor.nythoria.entity.CrystalCrab;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Chunks made and decorated as the game loads them, from the mod's data: ground, biomes, placements, structures.
 * The portal ruin is first started at site A, then at site B after the Nythoria chunk over it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ChunkGenerationTest {
	private static final ServerLevel OVERWORLD = GameStart.overworld();
	private static final ServerLevel NYTHORIA = GameStart.nythoria();

	/**
	 * Counts matching blocks in one chunk column, from minY to maxY inclusive.
	 */
	private static int count(ServerLevel level, Block block, int cx, int cz, int minY, int maxY) {
		int n = 0;
		for (BlockPos p : BlockPos.betweenClosed(cx * 16, minY, cz * 16, cx * 16 + 15, maxY, cz * 16 + 15))
			if (level.getBlockState(p).is(block))
				n++;
		return n;
	}

	@Test
	void nythoriaChunksGetACavernWithFloorAndRoofWherePillarsAndHangingDripstonePlace() {
		int hanging = 0;
		// Loads chunks -100..-98 on each axis, blocks -1600..-1553, which hold the probe column at
		// (-1592, _, -1592).
		for (int cx = -100; cx < -97; cx++)
			for (int cz = -100; cz < -97; cz++) {
				NYTHORIA.getChunk(cx, cz);
				// A dripstone counts as hanging only when air lies directly below it.
				for (BlockPos p : BlockPos.betweenClosed(cx * 16, -48, cz * 16, cx * 16 + 15, 10, cz * 16 + 15))
					if (NYTHORIA.getBlockState(p).is(NythoriaBlocks.FORGOTTEN_DRIPSTONE.get()) && NYTHORIA.getBlockState(p.below()).isAir())
						hanging++;
			}
		assertTrue(NYTHORIA.getBlockState(new BlockPos(-1592, -64, -1592)).is(Blocks.BEDROCK) && NYTHORIA.getBlockState(new BlockPos(-1592, 319, -1592)).is(Blocks.BEDROCK));
		assertTrue(NYTHORIA.getBlockState(new BlockPos(-1592, 100, -1592)).is(Blocks.STONE));
		assertTrue(NYTHORIA.getBiome(new BlockPos(-1592, -20, -1592)).is(NythoriaBiomes.FORGOTTEN) && !NYTHORIA.getBiome(new BlockPos(-1592, 100, -1592)).is(NythoriaBiomes.FORGOTTEN));
		assertTrue(hanging > 0, "dripstone hangs from the roof");
		boolean pillar = false;
		// Tries seeds 0..29 at chunk -99's corner and stops at the first seed whose pillar places,
		// since a single seed may find no spot.
		for (long seed = 0; seed < 30 && !pillar; seed++)
			pillar = NythoriaFeatures.CAVE_PILLAR.get().place(NoneFeatureConfiguration.INSTANCE, NYTHORIA, NYTHORIA.getChunkSource().getGenerator(),
					RandomSource.create(seed), new BlockPos(-99 * 16, -64, -99 * 16));
		assertTrue(pillar);
	}

	@Test
	void overworldChunksGetTheRegionsBandCarvedAndDecorated() {
		// Chunk (-110, -92) covers x -1760..-1745 and z -1472..-1457, which holds the probe column
		// at (-1752, _, -1464).
		OVERWORLD.getChunk(-110, -92);
		assertTrue(OVERWORLD.getBiome(new BlockPos(-1752, -20, -1464)).is(NythoriaBiomes.FORGOTTEN_DEPTH));
		assertFalse(OVERWORLD.getBiome(new BlockPos(-1752, 40, -1464)).is(NythoriaBiomes.FORGOTTEN));
		assertTrue(OVERWORLD.getBlockState(new BlockPos(-1752, -64, -1464)).is(Blocks.BEDROCK));
		assertTrue(OVERWORLD.getBlockState(new BlockPos(-1752, 40, -1464)).is(Blocks.STONE) && OVERWORLD.getBlockState(new BlockPos(-1752, 64, -1464)).isAir());
		assertTrue(OVERWORLD.getBlockState(new BlockPos(-1752, -20, -1464)).isAir(), "carved");
		assertTrue(count(OVERWORLD, NythoriaBlocks.FORGOTTEN_STONE.get(), -110, -92, -64, 20) > 0);
		// the decor, placed in the band, brings crabs to its floor
		assertFalse(OVERWORLD.getEntitiesOfClass(CrystalCrab.class, new AABB(-1768, -64, -1480, -1736, 0, -1448)).isEmpty());
	}

	@Test
	@Order(2)
	void aNythoriaChunkFirstLeavesTheOverworldsSiteBItsCorruptionAndRuin() {
		// Site B (2752, -41, 320): Nythoria's chunk over it is made first, with Nythoria's biomes.
		NYTHORIA.getChunk(172, 20);
		// The overworld chunk at the same coordinates, blocks 2752..2767 by 320..335, is generated
		// only after the Nythoria chunk.
		OVERWORLD.getChunk(172, 20);
		assertTrue(count(OVERWORLD, NythoriaBlocks.RUNED_FORGOTTEN_BLOCK.get(), 172, 20, -64, 20) > 0);
		assertTrue(OVERWORLD.structureManager().allStarts().stream().anyMatch(s -> s.getChunkPos().equals(new ChunkPos(172, 20))));
	}

	@Test
	@Order(1)
	void thePortalRuinStartsFromTheShippedDataAtItsSite() {
		// site A: (864, -40, 320); no template is put, the shipped one is read
		OVERWORLD.getChunk(54, 20);
		// Exactly one start is expected here. JUnit runs @Order(1) before @Order(2) and runs
		// unannotated tests after both, so no other test has added a start by now.
		List<StructureStart> starts = OVERWORLD.structureManager().allStarts();
		assertEquals(1, starts.size());
		assertTrue(OVERWORLD.registryAccess().registryOrThrow(Registries.STRUCTURE).wrapAsHolder(starts.get(0).getStructure()).is(AncientSmith.PORTAL_RUIN));
	}
}
