package fr.jalrinor.nythoria.structure;

import fr.jalrinor.nythoria.worldgen.ForgottenBand;
import fr.jalrinor.nythoria.worldgen.ForgottenCavernFeature;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.biome.BiomeSource;

/** Where in each cell the ruin stands.
 *
 * <p>Each cell's candidate is the slot farthest from the edge of the cave band, sampled on
 * a grid that reaches past the cell's borders. A candidate is kept only if no better
 * candidate within {@link #REACH} cells is connected to it through the cave band.
 *
 * <p>Sites depend only on the seed and the biome lookup and are cached per biome source, so
 * every chunk of a level computes the same answer for a cell, whichever level asks first. */
public final class PortalSites {
    /** Side of a site cell, in blocks. */
    public static final int CELL_BLOCKS = 320;

    private static final int STEP = 32;
    /**
     * With these values the grid is (320 + 256) / 32 + 1 = 19 slots per side, so slots near a
     * border still see cave edges in the next cell.
     */
    private static final int MARGIN = 128;
    /** Minimum distance, in blocks, from a candidate to the edge of the cave band. */
    private static final int MIN_INTERIOR = 40;
    /** Cells searched on each side for a competing candidate. */
    private static final int REACH = 3;

    /**
     * Empty results are cached too; only a missing key means not computed yet. Each biome source
     * has its own answers.
     */
    private static final ConcurrentHashMap<BiomeSource, ConcurrentHashMap<Long, Optional<int[]>>> CANDIDATES = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<BiomeSource, ConcurrentHashMap<Long, Optional<BlockPos>>> SITES = new ConcurrentHashMap<>();
    /**
     * The caches hold one seed at a time and are emptied when a different seed is asked for.
     */
    private static volatile long cacheSeed = 0;

    private PortalSites() {
    }

    private static long key(int cellX, int cellZ) {
        // Masking stops a negative cellZ from overwriting the upper half: (1, -1) gives
        // 0x00000001FFFFFFFF.
        return ((long) cellX << 32) ^ (cellZ & 0xFFFFFFFFL);
    }

    /** The ruin's site in the cell, or empty for a cell that has none. */
    public static Optional<BlockPos> site(long seed, BiomeSource source, ForgottenBand.BiomeLookup biome,
                                          int worldMinY, int cellX, int cellZ) {
        if (seed != cacheSeed) {
            CANDIDATES.clear();
            SITES.clear();
            cacheSeed = seed;
        }
        ConcurrentHashMap<Long, Optional<BlockPos>> sites = SITES.computeIfAbsent(source, s -> new ConcurrentHashMap<>());
        Optional<BlockPos> site = sites.get(key(cellX, cellZ));
        if (site != null) {
            return site;
        }
        site = Optional.empty();
        Optional<int[]> candidate = candidate(source, biome, worldMinY, cellX, cellZ);
        if (candidate.isPresent()) {
            int[] mine = candidate.get();
            boolean alone = true;
            for (int dx = -REACH; dx <= REACH && alone; dx++) {
                for (int dz = -REACH; dz <= REACH && alone; dz++) {
                    if (dx != 0 || dz != 0) {
                        Optional<int[]> other = candidate(source, biome, worldMinY, cellX + dx, cellZ + dz);
                        if (other.isEmpty()) {
                            continue;
                        }
                        int[] theirs = other.get();
                        // A higher score wins; on a tie the neighbour later in x, then z, wins, so
                        // two tied candidates never both beat each other. A candidate loses even
                        // to a neighbour that itself lost elsewhere, so some cells have no site.
                        if (theirs[2] > mine[2] || (theirs[2] == mine[2]
                                && (dx > 0 || (dx == 0 && dz > 0)))) {
                            if (connected(biome, worldMinY, mine[0], mine[1], theirs[0], theirs[1])) {
                                alone = false;
                            }
                        }
                    }
                }
            }
            if (alone) {
                int floor = ForgottenCavernFeature
                        .estimateFloorTop(biome, worldMinY, mine[0], mine[1]);
                // A winner without an estimated floor still leaves the cell empty, and that result
                // is cached.
                if (floor != Integer.MIN_VALUE) {
                    site = Optional.of(new BlockPos(mine[0], floor, mine[1]));
                }
            }
        }
        // Size is bounded by emptying the whole map; entries are recomputed on demand.
        if (sites.size() > 4096) {
            sites.clear();
        }
        sites.put(key(cellX, cellZ), site);
        return site;
    }

    /** Whether the cave band is present at points sampled about every 24 blocks on the
     *  straight line between the two positions. */
    private static boolean connected(ForgottenBand.BiomeLookup biome, int worldMinY,
                                     int x0, int z0, int x1, int z1) {
        // Samples are about 24 blocks apart: a 100-block line gives ceil(4.17) = 5 steps and four
        // checked points.
        int steps = (int) Math.ceil(Math.sqrt((double) (x1 - x0) * (x1 - x0) + (double) (z1 - z0) * (z1 - z0)) / (STEP * 0.75));
        // End points are not checked, so a line of 24 blocks or less counts as connected.
        for (int i = 1; i < steps; i++) {
            int u = (int) Math.round(x0 + (double) (x1 - x0) * i / steps);
            int v = (int) Math.round(z0 + (double) (z1 - z0) * i / steps);
            if (ForgottenBand.lowest(biome, worldMinY, u, v) == Integer.MIN_VALUE) {
                return false;
            }
        }
        return true;
    }

    /** Cached {@link #compute}: the cell's best slot as {x, z, score}, or empty. */
    private static Optional<int[]> candidate(BiomeSource source, ForgottenBand.BiomeLookup biome, int worldMinY,
                                             int cellX, int cellZ) {
        long key = key(cellX, cellZ);
        ConcurrentHashMap<Long, Optional<int[]>> candidates = CANDIDATES.computeIfAbsent(source, s -> new ConcurrentHashMap<>());
        Optional<int[]> hit = candidates.get(key);
        if (hit != null) {
            return hit;
        }
        Optional<int[]> computed = compute(biome, worldMinY, cellX, cellZ);
        if (candidates.size() > 8192) {
            candidates.clear();
        }
        candidates.put(key, computed);
        return computed;
    }

    private static Optional<int[]> compute(ForgottenBand.BiomeLookup biome, int worldMinY,
                                           int cellX, int cellZ) {
        // The grid starts 128 blocks before the cell's corner; slots 4 to 13 on each axis lie
        // inside the cell.
        int originX = cellX * CELL_BLOCKS - MARGIN;
        int originZ = cellZ * CELL_BLOCKS - MARGIN;
        int n = (CELL_BLOCKS + 2 * MARGIN) / STEP + 1;
        boolean[][] cave = new boolean[n][n];
        boolean any = false;
        for (int gx = 0; gx < n; gx++) {
            for (int gz = 0; gz < n; gz++) {
                cave[gx][gz] = ForgottenBand
                        .lowest(biome, worldMinY, originX + gx * STEP, originZ + gz * STEP) != Integer.MIN_VALUE;
                any |= cave[gx][gz];
            }
        }
        // A grid with no cave slot yields no candidate.
        if (!any) {
            return Optional.empty();
        }
        // Two-pass chamfer distance to the nearest slot outside the cave band,
        // 10 per straight step and 14 per diagonal one.
        final int far = 0x00100000, d = 10, diag = 14;
        int[][] dist = new int[n][n];
        for (int gx = 0; gx < n; gx++) {
            for (int gz = 0; gz < n; gz++) {
                dist[gx][gz] = cave[gx][gz] ? far : 0;
            }
        }
        // Each pass reads only neighbours that precede the slot in its scan order; together the
        // two passes reach all eight directions.
        for (int gx = 0; gx < n; gx++) {
            for (int gz = 0; gz < n; gz++) {
                if (dist[gx][gz] == 0) {
                    continue;
                }
                int v = dist[gx][gz];
                if (gx > 0) {
                    v = Math.min(v, dist[gx - 1][gz] + d);
                }
                if (gz > 0) {
                    v = Math.min(v, dist[gx][gz - 1] + d);
                }
                if (gx > 0 && gz > 0) {
                    v = Math.min(v, dist[gx - 1][gz - 1] + diag);
                }
                if (gx > 0 && gz < n - 1) {
                    v = Math.min(v, dist[gx - 1][gz + 1] + diag);
                }
                dist[gx][gz] = v;
            }
        }
        for (int gx = n - 1; gx >= 0; gx--) {
            for (int gz = n - 1; gz >= 0; gz--) {
                if (dist[gx][gz] == 0) {
                    continue;
                }
                int v = dist[gx][gz];
                if (gx < n - 1) {
                    v = Math.min(v, dist[gx + 1][gz] + d);
                }
                if (gz < n - 1) {
                    v = Math.min(v, dist[gx][gz + 1] + d);
                }
                if (gx < n - 1 && gz < n - 1) {
                    v = Math.min(v, dist[gx + 1][gz + 1] + diag);
                }
                if (gx < n - 1 && gz > 0) {
                    v = Math.min(v, dist[gx + 1][gz - 1] + diag);
                }
                dist[gx][gz] = v;
            }
        }
        int bestScore = -1;
        int bestX = 0;
        int bestZ = 0;
        // Slots no pass reduced (no edge in the grid) are scored by their distance to the grid border.
        final int cap = far / 2;
        // Only the cell's own slots are candidates; margin slots only feed distances.
        for (int gx = MARGIN / STEP; gx < MARGIN / STEP + CELL_BLOCKS / STEP; gx++) {
            for (int gz = MARGIN / STEP; gz < MARGIN / STEP + CELL_BLOCKS / STEP; gz++) {
                if (dist[gx][gz] >= cap) {
                    // This happens only when the whole grid is cave; the middle slot 9 then scores
                    // (9 + 1) * 10 = 100.
                    dist[gx][gz] = (Math.min(Math.min(gx, gz), Math.min(n - 1 - gx, n - 1 - gz)) + 1) * d;
                }
                // Strict comparison keeps the first slot in scan order on ties.
                if (dist[gx][gz] > bestScore) {
                    bestScore = dist[gx][gz];
                    bestX = gx;
                    bestZ = gz;
                }
            }
        }
        // A score s means s * 32 / 10 blocks: 10 gives 32 and is rejected, 14 gives 44 and passes,
        // so a slot with a non-cave slot straight beside it is never chosen.
        if (bestScore < 0 || bestScore * STEP / d < MIN_INTERIOR) {
            return Optional.empty();
        }
        // Entries are world block coordinates, not grid indices, with the raw score third.
        return Optional.of(new int[]{originX + bestX * STEP, originZ + bestZ * STEP, bestScore});
    }

    /** The closest {@link #site} among the cell containing (x, z) and its eight neighbours, or null. */
    public static BlockPos nearest(long seed, BiomeSource source, ForgottenBand.BiomeLookup biome, int worldMinY,
                                   int x, int z) {
        int cellX = Math.floorDiv(x, CELL_BLOCKS);
        int cellZ = Math.floorDiv(z, CELL_BLOCKS);
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                Optional<BlockPos> site = site(seed, source, biome, worldMinY, cellX + dx, cellZ + dz);
                if (site.isPresent()) {
                    // Passing the site's own Y makes the distance horizontal only.
                    double dist = site.get().distToCenterSqr(x, site.get().getY(), z);
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = site.get();
                    }
                }
            }
        }
        // Null when none of the nine cells has a site; farther cells are never considered.
        return best;
    }
}
