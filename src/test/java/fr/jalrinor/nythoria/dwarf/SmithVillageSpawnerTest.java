package fr.jalrinor.nythoria.dwarf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Villages of the overworld getting their smith; each test uses its own chunks along z = 0. */
class SmithVillageSpawnerTest {
	static final ServerLevel level = GameStart.overworld();

	/** A village of one piece per box, started in chunk {@code startX}, 0 of {@code in}. */
	static void village(ServerLevel in, String name, int startX, BoundingBox... pieces) {
		in.structureManager().addStart(GameStart.structureStart(name, StructureTags.VILLAGE, new ChunkPos(startX, 0), pieces));
	}

	/** A piece filling chunk x, 0 from y 60 to 70. */
	static BoundingBox piece(int chunkX) {
		return new BoundingBox(chunkX * 16, 60, 0, chunkX * 16 + 15, 70, 15);
	}

	/** A workstation on a stone floor in the middle of chunk x, 0. */
	static BlockPos workstation(ServerLevel in, int chunkX, Block block) {
		BlockPos pos = new BlockPos(chunkX * 16 + 8, 64, 8);
		for (BlockPos p : BlockPos.betweenClosed(pos.offset(-1, -1, -1), pos.offset(1, -1, 1)))
			in.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
		in.setBlock(pos, block.defaultBlockState(), 3);
		return pos;
	}

	static List<AncientSmith> smithsIn(ServerLevel in, int fromChunkX, int toChunkX) {
		return in.getEntitiesOfClass(AncientSmith.class, new AABB(fromChunkX * 16, 0, 0, toChunkX * 16 + 16, 128, 16));
	}

	@Test
	void aNewVillageChunkGetsARunicForgeAndASmithHomedThere() {
		BlockPos table = workstation(level, 10, Blocks.SMITHING_TABLE);
		village(level, "village_a", 10, piece(10));
		level.getChunk(10, 0);
		level.tick();
		assertSame(NythoriaBlocks.RUNIC_FORGE.get(), level.getBlockState(table).getBlock());
		List<AncientSmith> smiths = smithsIn(level, 10, 10);
		assertEquals(1, smiths.size());
		assertEquals(table, smiths.get(0).getRestrictCenter());
		assertTrue(table.closerToCenterThan(smiths.get(0).position(), 1.5));
		assertTrue(SmithVillageSpawner.Data.get(level).done.contains(ChunkPos.asLong(10, 0)));
	}

	@Test
	void eachVillageGetsOneSmithOnly() {
		// chunk 20: a blast furnace walled in (no room for a smith); 21: a grindstone; 22: a smithing table
		BlockPos walled = workstation(level, 20, Blocks.BLAST_FURNACE);
		for (BlockPos p : BlockPos.betweenClosed(walled.offset(-1, 0, -1), walled.offset(1, 0, 1)))
			if (!p.equals(walled))
				level.setBlock(p, Blocks.STONE.defaultBlockState(), 3);
		BlockPos grindstone = workstation(level, 21, Blocks.GRINDSTONE);
		BlockPos table = workstation(level, 22, Blocks.SMITHING_TABLE);
		village(level, "village_b", 20, piece(20), piece(21), piece(22));
		level.getChunk(20, 0);
		level.tick();
		assertSame(Blocks.BLAST_FURNACE, level.getBlockState(walled).getBlock());
		assertTrue(smithsIn(level, 20, 22).isEmpty());
		level.getChunk(21, 0);
		level.tick();
		assertSame(NythoriaBlocks.RUNIC_FORGE.get(), level.getBlockState(grindstone).getBlock());
		level.getChunk(22, 0);
		level.tick();
		assertSame(Blocks.SMITHING_TABLE, level.getBlockState(table).getBlock());
		assertEquals(1, smithsIn(level, 20, 22).size());
		// the world's saved data keeps the village
		CompoundTag saved = SmithVillageSpawner.Data.get(level).save(new CompoundTag(), level.registryAccess());
		assertTrue(SmithVillageSpawner.Data.load(saved, level.registryAccess()).done.contains(ChunkPos.asLong(20, 0)));
	}

	@Test
	void otherDimensionsReloadedChunksAndChunksWithoutAVillageAreLeftAlone() {
		// 30: a structure that is no village
		BlockPos noVillage = workstation(level, 30, Blocks.SMITHING_TABLE);
		level.structureManager().addStart(GameStart.structureStart("tower", null, new ChunkPos(30, 0), piece(30)));
		level.getChunk(30, 0);
		// 31: loaded before, now loaded again
		level.getChunk(31, 0);
		BlockPos reloaded = workstation(level, 31, Blocks.SMITHING_TABLE);
		village(level, "village_c", 31, piece(31));
		NeoForge.EVENT_BUS.post(new ChunkEvent.Load(level, level.getChunk(31, 0), false));
		// 32: generated in both dimensions; 33: generated in the nythoria, loaded before in the overworld
		level.getChunk(33, 0);
		BlockPos loadedBefore = workstation(level, 33, Blocks.SMITHING_TABLE);
		village(level, "village_d", 33, piece(33));
		BlockPos generated = workstation(level, 32, Blocks.SMITHING_TABLE);
		village(level, "village_e", 32, piece(32));
		level.getChunk(32, 0);
		ServerLevel nythoria = GameStart.nythoria();
		village(nythoria, "village_f", 32, piece(32), piece(33));
		nythoria.getChunk(32, 0);
		nythoria.getChunk(33, 0);
		BlockPos there = workstation(nythoria, 32, Blocks.SMITHING_TABLE);
		nythoria.tick();
		assertSame(Blocks.SMITHING_TABLE, nythoria.getBlockState(there).getBlock());
		level.tick();
		for (BlockPos p : List.of(noVillage, reloaded, loadedBefore))
			assertSame(Blocks.SMITHING_TABLE, level.getBlockState(p).getBlock(), p.toString());
		assertTrue(smithsIn(level, 30, 31).isEmpty() && smithsIn(nythoria, 32, 33).isEmpty());
		// the overworld's own new village chunk is served
		assertSame(NythoriaBlocks.RUNIC_FORGE.get(), level.getBlockState(generated).getBlock());
	}
}
