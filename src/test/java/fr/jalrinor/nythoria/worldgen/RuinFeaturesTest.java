package fr.jalrinor.nythoria.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.ForgottenCofferBlockEntity;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.entity.CrystalCrab;
import fr.jalrinor.nythoria.entity.ForgottenGolem;
import fr.jalrinor.nythoria.entity.YellowCrystalCrab;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import org.junit.jupiter.api.Test;

/** Ruin, obelisk and decor features, placed in the Nythoria dimension on forgotten floors the tests lay. */
class RuinFeaturesTest {
	private static final ServerLevel LEVEL = GameStart.nythoria();
	private static final BlockState STONE = NythoriaBlocks.FORGOTTEN_STONE.get().defaultBlockState();

	/**
	 * Lays a forgotten stone cave over the given chunks: floor at Y 0, ceiling at Y 31 under bedrock
	 * (no floor for anything on top), air between.
	 */
	private static void floor(int chunkX, int chunkZ, int chunks) {
		for (int x = chunkX * 16; x < (chunkX + chunks) * 16; x++)
			for (int z = chunkZ * 16; z < (chunkZ + chunks) * 16; z++) {
				LEVEL.setBlock(new BlockPos(x, 0, z), STONE, 2);
				LEVEL.setBlock(new BlockPos(x, 31, z), STONE, 2);
				LEVEL.setBlock(new BlockPos(x, 32, z), Blocks.BEDROCK.defaultBlockState(), 2);
			}
	}

	/** Runs a feature at a chunk's corner at the bottom of the level, as decoration does. */
	private static boolean place(Supplier<Feature<NoneFeatureConfiguration>> feature, int chunkX, int chunkZ, long seed) {
		return feature.get().place(NoneFeatureConfiguration.INSTANCE, LEVEL, LEVEL.getChunkSource().getGenerator(),
				RandomSource.create(seed), new BlockPos(chunkX * 16, LEVEL.getMinBuildHeight(), chunkZ * 16));
	}

	/** The positions between Y -12 and 30 of the box that no longer hold the laid floor or air. */
	private static List<BlockPos> changed(int minX, int minZ, int maxX, int maxZ) {
		List<BlockPos> out = new ArrayList<>();
		for (BlockPos p : BlockPos.betweenClosed(minX, -12, minZ, maxX, 30, maxZ)) {
			BlockState s = LEVEL.getBlockState(p);
			if (p.getY() == 0 ? s != STONE : !s.isAir())
				out.add(p.immutable());
		}
		return out;
	}

	private static <T extends Entity> List<T> entities(Class<T> type, int chunkX, int chunkZ) {
		List<T> out = new ArrayList<>();
		for (Entity e : LEVEL.getAllEntities())
			if (type.isInstance(e) && e.blockPosition().getX() >> 4 == chunkX && e.blockPosition().getZ() >> 4 == chunkZ)
				out.add(type.cast(e));
		return out;
	}

	private static int count(List<BlockPos> where, Block block) {
		return (int) where.stream().filter(p -> LEVEL.getBlockState(p).is(block)).count();
	}

	@Test
	void proceduralRuinStandsInItsRegionsOneChunkWithSleepingGolemsAndCrabs() {
		// Region (2, 0): chunks 8..11 on x, 0..3 on z.
		floor(8, 0, 4);
		int ruins = 0;
		for (int cx = 8; cx < 12; cx++)
			for (int cz = 0; cz < 4; cz++) {
				boolean placed = place(NythoriaFeatures.PROCEDURAL_RUINS, cx, cz, cx * 31L + cz);
				assertEquals(ProceduralRuinsFeature.isRuinChunk(cx, cz), placed, "chunk " + cx + " " + cz);
				if (!placed)
					continue;
				ruins++;
				int minX = cx * 16, minZ = cz * 16;
				assertFalse(changed(minX, minZ, minX + 15, minZ + 15).isEmpty());
				// Nothing outside the ruin's own chunk was touched.
				int outside = changed(8 * 16, 0, 12 * 16 - 1, 63).size() - changed(minX, minZ, minX + 15, minZ + 15).size();
				assertEquals(0, outside);
				List<ForgottenGolem> golems = entities(ForgottenGolem.class, cx, cz);
				assertTrue(golems.size() >= 2, "golems " + golems.size());
				golems.forEach(g -> assertFalse(g.isAwake()));
				assertTrue(entities(CrystalCrab.class, cx, cz).size() + entities(YellowCrystalCrab.class, cx, cz).size() >= 1);
				// Features that avoid ruin chunks never roll there.
				for (long seed = 0; seed < 100; seed++) {
					assertFalse(place(NythoriaFeatures.RUNED_OBELISK, cx, cz, seed));
					assertFalse(place(NythoriaFeatures.BOULDERS, cx, cz, seed));
				}
			}
		assertEquals(1, ruins);
	}

	@Test
	void ruinsPlaceTheShippedTemplateInTheirRegionsCandidateChunkAndDressItsCoffers() {
		// Chunks 40..49 on both axes form one 10x10 region with one candidate chunk; nothing is put.
		floor(40, 40, 10);
		int shipped = 0;
		for (int cx = 40; cx < 50; cx++)
			for (int cz = 40; cz < 50; cz++)
				if (place(NythoriaFeatures.RUINS, cx, cz, 1))
					shipped++;
		assertEquals(1, shipped);

		// Each of the 11 templates as a 5x3x5 with a coffer in its middle, in the region of chunks 50..59 on x.
		floor(50, 40, 10);
		for (String name : List.of("pont_effondre", "arche", "colonnade", "salle_epreuves", "tour_de_guet", "sanctuaire_vaults",
				"crypte", "reliquaire_oublie", "campement", "autel", "porte_runique")) {
			StructureTemplate t = new StructureTemplate();
			t.setSize(new Vec3i(5, 3, 5));
			t.addBlock(new StructureTemplate.StructureBlockInfo(new BlockPos(2, 0, 2), NythoriaBlocks.FORGOTTEN_COFFER.get().defaultBlockState(), null));
			GameStart.server().getStructureManager().put(ResourceLocation.fromNamespaceAndPath("nythoria", name), t);
		}
		int placed = 0;
		for (int cx = 50; cx < 60; cx++)
			for (int cz = 40; cz < 50; cz++)
				if (place(NythoriaFeatures.RUINS, cx, cz, 1)) {
					placed++;
					List<BlockPos> coffers = changed(cx * 16 - 8, cz * 16 - 8, cx * 16 + 23, cz * 16 + 23).stream()
							.filter(p -> LEVEL.getBlockState(p).is(NythoriaBlocks.FORGOTTEN_COFFER.get())).toList();
					assertEquals(1, coffers.size());
					ForgottenCofferBlockEntity coffer = (ForgottenCofferBlockEntity) LEVEL.getBlockEntity(coffers.get(0));
					assertTrue(coffer.getLootTable().location().getPath().startsWith("chests/forgotten_"));
				}
		assertEquals(1, placed);
	}

	@Test
	void obeliskRisesOnAForgottenFloor() {
		floor(20, 20, 1);
		assertFalse(ProceduralRuinsFeature.isRuinChunk(20, 20));
		long seed = 0;
		while (!place(NythoriaFeatures.RUNED_OBELISK, 20, 20, seed))
			assertTrue(++seed < 500, "no obelisk in 500 rolls");
		List<BlockPos> built = changed(320, 320, 335, 335);
		assertEquals(1, count(built, NythoriaBlocks.CHISELED_FORGOTTEN_STONE.get()));
		assertTrue(count(built, NythoriaBlocks.RUNED_FORGOTTEN_BLOCK.get()) >= 1);
		assertTrue(count(built, NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get()) >= 9);
	}

	@Test
	void decorLaysMasonryAndThreeOrFourCrabs() {
		floor(24, 20, 2);
		// its placement puts the origin at y -20, in the band
		assertTrue(NythoriaFeatures.DECOR.get().place(NoneFeatureConfiguration.INSTANCE, LEVEL, LEVEL.getChunkSource().getGenerator(),
				RandomSource.create(5), new BlockPos(24 * 16, -20, 20 * 16)));
		assertFalse(changed(24 * 16 - 6, 20 * 16 - 6, 26 * 16 + 5, 22 * 16 + 5).isEmpty());
		int crabs = 0;
		for (int cx = 23; cx <= 26; cx++)
			for (int cz = 19; cz <= 22; cz++)
				crabs += entities(CrystalCrab.class, cx, cz).size() + entities(YellowCrystalCrab.class, cx, cz).size();
		assertTrue(crabs == 3 || crabs == 4, "crabs " + crabs);
	}
}
