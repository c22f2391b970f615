package fr.jalrinor.nythoria.structure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.BraukPlushBlock;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.worldgen.ForgottenBand;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * Portal sites and the two ruin structures. The site rules are tried on a forgotten band (quarts -12 to -6)
 * handed to PortalSites under a few shapes: two wide discs, two strips one and two slots wide, and two
 * small pockets. The portal ruin stands at the overworld region's site A (864, -40, 320).
 */
class RuinStructuresTest {
	private static final ServerLevel OVERWORLD = GameStart.overworld();
	private static final ServerLevel NYTHORIA = GameStart.nythoria();
	private static final StructureTemplateManager TEMPLATES = GameStart.server().getStructureManager();
	private static final Holder<Biome> FORGOTTEN = NYTHORIA.registryAccess().registryOrThrow(Registries.BIOME)
			.getHolder(NythoriaBiomes.FORGOTTEN_DEPTH).orElseThrow();
	/** A biome outside the forgotten tag: the same biome unregistered, so it carries no tag. */
	private static final Holder<Biome> OTHER = Holder.direct(FORGOTTEN.value());
	private static final BlockState STONE = NythoriaBlocks.FORGOTTEN_STONE.get().defaultBlockState();
	/** The shapes' seed: one of their own, as PortalSites keeps what it found by seed and biome source, and the shapes are
	 *  handed in under the overworld's source (the overworld's seed is 0). */
	private static final long SHAPES = 1;

	private static boolean cave(int x, int z) {
		return near(x, z, 160, 160, 200) || near(x, z, 800, 160, 200)
				|| x >= 0 && x <= 2000 && (z >= 5110 && z <= 5130 || z >= 10235 && z <= 10275)
				|| near(x, z, 15040, 15040, 20) || near(x, z, 20000, 20000, 40);
	}

	private static boolean near(int x, int z, int cx, int cz, int r) {
		return (long) (x - cx) * (x - cx) + (long) (z - cz) * (z - cz) <= (long) r * r;
	}

	/** The band in those shapes, handed to PortalSites as the mod's callers hand it their level's biomes. */
	private static final ForgottenBand.BiomeLookup LOOKUP = (qx, qy, qz) -> qy >= -12 && qy <= -6 && cave(qx * 4, qz * 4) ? FORGOTTEN : OTHER;

	private static Optional<BlockPos> site(int cellX, int cellZ) {
		return PortalSites.site(SHAPES, OVERWORLD.getChunkSource().getGenerator().getBiomeSource(), LOOKUP, OVERWORLD.getMinBuildHeight(), cellX, cellZ);
	}

	private static BlockPos nearest(int x, int z) {
		return PortalSites.nearest(SHAPES, OVERWORLD.getChunkSource().getGenerator().getBiomeSource(), LOOKUP, OVERWORLD.getMinBuildHeight(), x, z);
	}

	/** A structure of the mod's data, as the game decoded it through its type's codec. */
	private static Structure shipped(String name) {
		return OVERWORLD.registryAccess().registryOrThrow(Registries.STRUCTURE).get(ResourceLocation.fromNamespaceAndPath("nythoria", name));
	}

	private static Structure.GenerationContext context(ServerLevel level, int chunkX, int chunkZ) {
		ChunkGenerator generator = level.getChunkSource().getGenerator();
		return new Structure.GenerationContext(generator, generator.getBiomeSource(), level.getChunkSource().randomState(), TEMPLATES,
				RandomSource.create(chunkX * 31L + chunkZ), level.getSeed(), new ChunkPos(chunkX, chunkZ), level);
	}

	/** A template of the given size with a row of bricks, a coffer and a barrel on its bottom layer. */
	private static void template(String name, int sx, int sy, int sz) {
		StructureTemplate t = new StructureTemplate();
		t.setSize(new Vec3i(sx, sy, sz));
		for (int x = 0; x < sx; x++)
			t.addBlock(new StructureTemplate.StructureBlockInfo(new BlockPos(x, 0, 0), NythoriaBlocks.FORGOTTEN_BRICKS.get().defaultBlockState(), null));
		t.addBlock(new StructureTemplate.StructureBlockInfo(new BlockPos(2, 0, 2), NythoriaBlocks.FORGOTTEN_COFFER.get().defaultBlockState(), null));
		t.addBlock(new StructureTemplate.StructureBlockInfo(new BlockPos(4, 0, 2), Blocks.BARREL.defaultBlockState(), null));
		TEMPLATES.put(ResourceLocation.fromNamespaceAndPath("nythoria", name), t);
	}

	/** Builds every chunk a start reaches, as chunk generation does. */
	private static void build(ServerLevel level, StructureStart start) {
		BoundingBox b = start.getBoundingBox();
		for (int cx = b.minX() >> 4; cx <= b.maxX() >> 4; cx++)
			for (int cz = b.minZ() >> 4; cz <= b.maxZ() >> 4; cz++)
				start.placeInChunk(level, level.structureManager(), level.getChunkSource().getGenerator(), RandomSource.create(cx * 7L + cz),
						new BoundingBox(cx * 16, level.getMinBuildHeight(), cz * 16, cx * 16 + 15, level.getMaxBuildHeight() - 1, cz * 16 + 15),
						new ChunkPos(cx, cz));
	}

	/** Lays a forgotten stone slab from Y -2 to 0 under a Nythoria chunk (air above: the dimension is empty). */
	private static void floor(int chunkX, int chunkZ) {
		for (BlockPos p : BlockPos.betweenClosed(chunkX * 16, -2, chunkZ * 16, chunkX * 16 + 15, 0, chunkZ * 16 + 15))
			NYTHORIA.setBlock(p, STONE, 2);
	}

	private static List<BlockPos> find(ServerLevel level, Block block, BoundingBox box) {
		List<BlockPos> out = new ArrayList<>();
		for (BlockPos p : BlockPos.betweenClosed(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()))
			if (level.getBlockState(p).is(block))
				out.add(p.immutable());
		return out;
	}

	private static String loot(ServerLevel level, BlockPos pos) {
		return ((RandomizableContainer) level.getBlockEntity(pos)).getLootTable().location().toString();
	}

	@Test
	void portalSitesSitDeepInTheBandAndNearestPicksTheClosest() {
		BlockPos a = site(0, 0).orElseThrow();
		assertEquals(new BlockPos(160, a.getY(), 160), a);
		assertTrue(a.getY() > -64 && a.getY() < 0, "floor " + a.getY());
		assertEquals(800, site(2, 0).orElseThrow().getX());
		// The rim of disc A reaches cell (1, 0), whose candidate loses to the deeper one it joins.
		assertTrue(site(1, 0).isEmpty());
		assertEquals(160, nearest(450, 160).getX());
		assertEquals(800, nearest(500, 160).getX());
	}

	@Test
	void sitesAreKeptOffThinBands() {
		for (int cellX = 0; cellX <= 6; cellX++) {
			assertTrue(site(cellX, 16).isEmpty(), "strip one slot wide");
			assertTrue(site(cellX, 32).isEmpty(), "strip two slots wide");
		}
		assertNull(nearest(1000, 5120));
		assertNull(nearest(15040, 15040), "pocket of one slot");
		// A pocket of five slots in a cross leaves 44 blocks to its edge, past the 40 needed.
		BlockPos pocket = site(62, 62).orElseThrow();
		assertEquals(new BlockPos(20000, pocket.getY(), 20000), pocket);
	}

	@Test
	void portalRuinStartsOnlyInTheChunkOfItsSiteAndIsBuiltFlattenedWithThePlush() {
		PortalRuinStructure ruin = (PortalRuinStructure) shipped("portal_ruin");
		BlockPos a = new BlockPos(864, -40, 320);
		template("portail_ruine", 21, 8, 29);
		assertEquals(a.above(), ruin.findGenerationPoint(context(OVERWORLD, 54, 20)).orElseThrow().position());
		assertTrue(ruin.findGenerationPoint(context(OVERWORLD, 53, 20)).isEmpty());
		assertTrue(ruin.findGenerationPoint(context(OVERWORLD, 54, 21)).isEmpty());

		StructureStart start = ruin.generate(context(OVERWORLD, 54, 20));
		BoundingBox box = start.getBoundingBox();
		// Ground three blocks under the floor, and a rock hanging in the headroom.
		for (BlockPos p : BlockPos.betweenClosed(box.minX(), a.getY() - 3, box.minZ(), box.maxX(), a.getY() - 3, box.maxZ()))
			OVERWORLD.setBlock(p, Blocks.STONE.defaultBlockState(), 2);
		OVERWORLD.setBlock(a.above(20), Blocks.STONE.defaultBlockState(), 2);
		build(OVERWORLD, start);

		assertTrue(OVERWORLD.getBlockState(a.above(20)).isAir());
		for (int d = 0; d <= 2; d++)
			assertTrue(OVERWORLD.getBlockState(a.below(d)).is(STONE.getBlock()), "plug at depth " + d);
		assertTrue(OVERWORLD.getBlockState(a.below(3)).is(Blocks.STONE));
		List<BlockPos> plush = find(OVERWORLD, NythoriaBlocks.BRAUK_PLUSH.get(), box);
		assertEquals(1, plush.size());
		BlockPos p = plush.get(0);
		assertTrue(OVERWORLD.getBlockState(p.below()).is(NythoriaBlocks.CHISELED_FORGOTTEN_STONE.get()));
		// The pedestal (19, 5, 26) is 9 and 12 blocks from the pivot (10, 0, 14), which sits on the site.
		assertEquals(a.getY() + 6, p.getY());
		assertEquals(225, (p.getX() - a.getX()) * (p.getX() - a.getX()) + (p.getZ() - a.getZ()) * (p.getZ() - a.getZ()));
		Rotation rot = Rotation.valueOf(start.getPieces().get(0).createTag(new StructurePieceSerializationContext(TEMPLATES)).getString("Rot"));
		assertEquals(rot.rotate(Direction.SOUTH), OVERWORLD.getBlockState(p).getValue(BraukPlushBlock.FACING));
		BlockPos barrel = find(OVERWORLD, Blocks.BARREL, box).get(0);
		assertEquals("nythoria:chests/forgotten_ruin", loot(OVERWORLD, barrel));
		// A player opening it finds it filled from that table.
		OVERWORLD.getBlockState(barrel).useWithoutItem(OVERWORLD, new ServerPlayer(OVERWORLD), new BlockHitResult(Vec3.atCenterOf(barrel), Direction.UP, barrel, false));
		assertFalse(((Container) OVERWORLD.getBlockEntity(barrel)).isEmpty());
	}

	private static ForgottenRuinStructure reliquary() {
		template("reliquaire_oublie", 15, 4, 9);
		return (ForgottenRuinStructure) shipped("reliquaire_oublie");
	}

	/** Raises the floor column at (x, z) to Y {@code top}. */
	private static void raise(int x, int z, int top) {
		for (int y = 1; y <= top; y++)
			NYTHORIA.setBlock(new BlockPos(x, y, z), STONE, 2);
	}

	@Test
	void forgottenRuinStandsOnAFlatFloorAndIsFilledUnderneath() {
		floor(4, 4);
		StructureStart start = reliquary().generate(context(NYTHORIA, 4, 4));
		assertEquals(1, start.getPieces().size());
		BoundingBox box = start.getBoundingBox();
		assertEquals(1, box.minY());
		// A hole dug two deep under the whole footprint.
		for (BlockPos p : BlockPos.betweenClosed(box.minX(), -1, box.minZ(), box.maxX(), 0, box.maxZ()))
			NYTHORIA.setBlock(p, Blocks.AIR.defaultBlockState(), 2);
		build(NYTHORIA, start);
		List<BlockPos> bricks = find(NYTHORIA, NythoriaBlocks.FORGOTTEN_BRICKS.get(), box);
		assertEquals(15, bricks.size());
		for (BlockPos b : bricks) {
			assertTrue(NYTHORIA.getBlockState(b.below()).is(NythoriaBlocks.FORGOTTEN_COBBLESTONE.get()));
			assertTrue(NYTHORIA.getBlockState(b.below(2)).is(STONE.getBlock()));
		}
		assertEquals("nythoria:chests/forgotten_reliquary", loot(NYTHORIA, find(NYTHORIA, NythoriaBlocks.FORGOTTEN_COFFER.get(), box).get(0)));
		assertEquals("nythoria:chests/forgotten_reliquary", loot(NYTHORIA, find(NYTHORIA, Blocks.BARREL, box).get(0)));
	}

	@Test
	void unevenOrMissingFloorsAreRefused() {
		ForgottenRuinStructure ruin = (ForgottenRuinStructure) shipped("reliquaire_oublie");
		// The floor is sampled at the chunk's middle and 4 blocks around it (a 15-wide template).
		for (int cx = 6; cx <= 10; cx += 2)
			floor(cx, 4);
		raise(6 * 16 + 12, 4 * 16 + 12, 7);
		raise(6 * 16 + 4, 4 * 16 + 8, 3);
		// Levels 0 to 7 pass, and the median keeps the ruin on the main floor.
		assertEquals(1, ruin.generate(context(NYTHORIA, 6, 4)).getBoundingBox().minY());
		raise(8 * 16 + 12, 4 * 16 + 12, 8);
		assertTrue(ruin.findGenerationPoint(context(NYTHORIA, 8, 4)).isEmpty(), "levels 0 to 8");
		for (int y = -2; y <= 0; y++)
			NYTHORIA.setBlock(new BlockPos(10 * 16 + 4, y, 4 * 16 + 4), Blocks.AIR.defaultBlockState(), 2);
		assertTrue(ruin.findGenerationPoint(context(NYTHORIA, 10, 4)).isEmpty(), "a sample without floor");
	}

	@Test
	void ruinPiecesSavedAndLoadedKeepTheirPlacement() {
		floor(14, 4);
		StructurePieceSerializationContext ctx = new StructurePieceSerializationContext(TEMPLATES);
		List<StructurePiece> pieces = new ArrayList<>(shipped("reliquaire_oublie").generate(context(NYTHORIA, 14, 4)).getPieces());
		pieces.addAll(shipped("portal_ruin").generate(context(OVERWORLD, 54, 20)).getPieces());
		assertEquals(2, pieces.size());
		for (StructurePiece piece : pieces) {
			CompoundTag tag = piece.createTag(ctx);
			StructurePiece loaded = NythoriaStructures.RUIN_PIECE.get().load(ctx, tag);
			assertEquals(piece.getBoundingBox(), loaded.getBoundingBox());
			assertEquals(tag, loaded.createTag(ctx));
		}
	}
}
