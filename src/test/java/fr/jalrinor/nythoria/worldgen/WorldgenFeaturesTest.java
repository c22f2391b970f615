package fr.jalrinor.nythoria.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.jalrinor.nythoria.GameStart;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.structure.PortalSites;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The terrain features, run by the decoration of chunks the tests build or by Feature.place as the game calls it. */
class WorldgenFeaturesTest {
	private static ServerLevel level;
	/** A biome outside the forgotten tag, with no features. */
	private static final Holder<Biome> PLAIN = Holder.direct(new Biome(0, List.of()));

	private static Holder<Biome> biome(ResourceKey<Biome> key) {
		return level.registryAccess().<Biome>registryOrThrow(Registries.BIOME).getHolder(key).orElseThrow();
	}

	/**
	 * Overworld biomes: forgotten_depth from y -48 to -9 over blocks 40..279 (x and z); memory forest,
	 * crystal caverns, pale chasm and forge from y -48 up, in strips of 64 blocks from x 1024 (z -64..127).
	 */
	@BeforeAll
	static void world() {
		level = GameStart.overworld();
		Holder<Biome> depth = biome(NythoriaBiomes.FORGOTTEN_DEPTH);
		List<Holder<Biome>> others = List.of(biome(NythoriaBiomes.MEMORY_FOREST), biome(NythoriaBiomes.CRYSTAL_CAVERNS),
				biome(NythoriaBiomes.PALE_CHASM), biome(NythoriaBiomes.FORGE));
		level.getChunkSource().getGenerator().getBiomeSource().setRule((qx, qy, qz) -> {
			int x = qx * 4, y = qy * 4, z = qz * 4;
			if (x >= 40 && x < 280 && z >= 40 && z < 280 && y >= -48 && y < -8)
				return depth;
			if (x >= 1024 && x < 1280 && z >= -64 && z < 128 && y >= -48)
				return others.get((x - 1024) / 64);
			return PLAIN;
		});
	}

	/** Rock over a chunk: bedrock, deepslate below 0, stone up to 8. */
	private static void terrain(int cx, int cz, Block rock) {
		for (int x = cx * 16; x < cx * 16 + 16; x++)
			for (int z = cz * 16; z < cz * 16 + 16; z++)
				for (int y = -64; y <= 8; y++)
					level.setBlock(new BlockPos(x, y, z), (y == -64 ? Blocks.BEDROCK : rock != null ? rock : y < 0 ? Blocks.DEEPSLATE : Blocks.STONE).defaultBlockState(), 2);
	}

	@Test
	void explore() {
		BlockPos site = PortalSites.nearest(0, (x, y, z) -> level.getChunkSource().getGenerator().getBiomeSource().getNoiseBiome(x, y, z, null), -64, 150, 150);
		System.out.println("site " + site);
		for (int cx = 0; cx < 20; cx++) {
			StringBuilder b = new StringBuilder();
			for (int cz = 0; cz < 20; cz++) b.append(ProceduralRuinsFeature.isRuinChunk(cx, cz) ? 'R' : '.');
			System.out.println(b);
		}
		terrain(10, 12, null);
		level.getChunk(10, 12);
		for (int y = -64; y <= 8; y++) System.out.print(level.getBlockState(new BlockPos(168, y, 200)).getBlock() + " ");
	}
}
