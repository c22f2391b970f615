package fr.jalrinor.nythoria.worldgen;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;

/**
 * Bande Y de l'Oubliée, lue dans la carte de biomes, avec une marge.
 * Résultats mis en cache par colonne de quart.
 */
public final class ForgottenBand {
	/** Plafond de la recherche. */
	private static final int SCAN_TOP = 160;
	/**
	 * This empty array marks "biome absent", since ConcurrentHashMap cannot store null; of() turns
	 * it back into null.
	 */
	private static final int[] NONE = new int[0];

	/**
	 * Seed and dimension are in the key so that different worlds and dimensions keep separate
	 * entries.
	 */
	private record Key(long seed, int dim, int qx, int qz) {}
	private static final ConcurrentHashMap<Key, int[]> CACHE = new ConcurrentHashMap<>();
	private static final int MAX_CACHE = 200_000;

	private ForgottenBand() {}

	/** {minY, maxY} de l'Oubliée dans la colonne contenant le bloc (x, z), ou {@code null}. */
	public static int[] of(WorldGenLevel level, int blockX, int blockZ) {
		int qx = QuartPos.fromBlock(blockX), qz = QuartPos.fromBlock(blockZ);
		Key key = new Key(level.getSeed(), level.getLevel().dimension().location().hashCode(), qx, qz);
		int[] cached = CACHE.get(key);
		if (cached == null) {
			cached = compute(level, qx, qz);
			// The whole cache is dropped once it passes 200,000 entries. get and put are separate
			// steps, so two threads may both compute the same column.
			if (CACHE.size() > MAX_CACHE) {
				CACHE.clear();
			}
			CACHE.put(key, cached);
		}
		// The cached array is returned as is, so callers must not modify it.
		return cached.length == 0 ? null : cached;
	}

	private static int[] compute(WorldGenLevel level, int qx, int qz) {
		int bottom = level.getMinBuildHeight() + 2;
		int top = Math.min(level.getMaxBuildHeight() - 2, SCAN_TOP);
		int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE;
		// Quarts are scanned from bottom + 2 up to min(max build - 2, 160).
		for (int qy = QuartPos.fromBlock(bottom); qy <= QuartPos.fromBlock(top); qy++) {
			if (biome(level, qx, qy, qz).is(NythoriaBiomes.FORGOTTEN)) {
				int y = QuartPos.toBlock(qy);
				if (y < lo) {
					lo = y;
				}
				// A quart spans 4 blocks, so y + 3 is its top block.
				if (y + 3 > hi) {
					hi = y + 3;
				}
			}
		}
		if (lo == Integer.MAX_VALUE) {
			return NONE;
		}
		// This adds a 2-block margin, clamped to the scan range; biome quarts at Y 0 and 4 give lo
		// 0 and hi 7, so the result is {-2, 9}.
		return new int[] { Math.max(bottom, lo - 2), Math.min(top, hi + 2) };
	}

	private static Holder<Biome> biome(WorldGenLevel level, int qx, int qy, int qz) {
		ServerChunkCache cache = level.getLevel().getChunkSource();
		return cache.getGenerator().getBiomeSource().getNoiseBiome(qx, qy, qz, cache.randomState().sampler());
	}

	/**
	 * Premier Y (en bloc) de l'Oubliée dans la colonne (x, z), en montant de {@code minY + 2}
	 * jusqu'à Y 24 via {@code lookup} ; {@link Integer#MIN_VALUE} si le biome est absent.
	 */
	public static int lowest(BiomeLookup lookup, int minY, int x, int z) {
		int qx = QuartPos.fromBlock(x), qz = QuartPos.fromBlock(z);
		// QuartPos.fromBlock(24) is 6, so the last quart scanned covers Y 24 to 27.
		for (int qy = QuartPos.fromBlock(minY + 2); qy <= QuartPos.fromBlock(24); qy++) {
			if (lookup.at(qx, qy, qz).is(NythoriaBiomes.FORGOTTEN)) {
				return QuartPos.toBlock(qy);
			}
		}
		return Integer.MIN_VALUE;
	}

	/** Accès aux biomes en coordonnées de quart. */
	public interface BiomeLookup {
		Holder<Biome> at(int quartX, int quartY, int quartZ);
	}
}
