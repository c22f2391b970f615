/*
 * Carves a horizontal cavern through each 16x16 block area starting at the placement origin. It
 * shapes the cavern with deterministic hash-based value noise and with band heights read through
 * ForgottenBand, then retextures the rock around it. place works in two phases. It first fills the
 * shared mask, floor, ceiling and passable arrays for every column, and only then edits blocks in
 * three passes: masked columns, the tapering transition into unmasked columns, and exposed foreign
 * rock and ores. Because every noise value depends only on world coordinates and fixed seeds,
 * neighbouring areas compute matching heights along their shared borders. estimateFloorTop lets
 * other code approximate the floor height without touching the world.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Carves the forgotten cavern band out of a chunk and retextures the rock around it. */
public class ForgottenCavernFeature extends Feature<NoneFeatureConfiguration> {

    public ForgottenCavernFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    // Integer-hash value noise; mix is a 64-bit finalizer over the lattice coordinates.
    private static long mix(long value) {
        // Alternating xor-shift and multiply rounds spread every input bit over the whole result,
        // so adjacent lattice coordinates get unrelated values.
        value = (value ^ (value >>> 33)) * 0xff51afd7ed558ccdL;
        value = (value ^ (value >>> 33)) * 0xc4ceb9fe1a85ec55L;
        return value ^ (value >>> 33);
    }

    /**
     * The top 53 bits of the hash times 2^-53 give a double in [0, 1), which is then mapped to
     * [-1, 1); a shifted hash of 2^52 gives 0.5 and so returns 0.0.
     */
    private static double lattice2(int x, int z, long seed) {
        return ((mix(x * 341873128712L ^ z * 132897987541L ^ seed) >>> 11)
            * 0x1.0p-53) * 2.0D - 1.0D;
    }

    private static double lattice3(int x, int y, int z, long seed) {
        return ((mix(x * 341873128712L ^ y * 42317861L ^ z * 132897987541L ^ seed) >>> 11)
            * 0x1.0p-53) * 2.0D - 1.0D;
    }

    /**
     * Smoothstep: maps 0 to 0, 0.5 to 0.5 and 1 to 1 with zero slope at both ends, so neighbouring
     * noise cells meet without visible creases.
     */
    private static double fade(double t) {
        return t * t * (3.0D - 2.0D * t);
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }

    /**
     * floorDiv keeps cells correct for negative coordinates: x = -1 with scale 4 gives x0 = -1 and
     * a fraction of 3/4 = 0.75. The result blends the four corner values, so it stays in [-1, 1].
     */
    private static double noise2D(int x, int z, int scale, long seed) {
        int x0 = Math.floorDiv(x, scale);
        int z0 = Math.floorDiv(z, scale);
        double fx = fade(((double) (x - x0 * scale)) / scale);
        double fz = fade(((double) (z - z0 * scale)) / scale);
        return lerp(
            lerp(lattice2(x0, z0, seed), lattice2(x0 + 1, z0, seed), fx),
            lerp(lattice2(x0, z0 + 1, seed), lattice2(x0 + 1, z0 + 1, seed), fx),
            fz);
    }

    private static double noise3D(int x, int y, int z, int scale, long seed) {
        int x0 = Math.floorDiv(x, scale);
        int y0 = Math.floorDiv(y, scale);
        int z0 = Math.floorDiv(z, scale);
        double fx = fade(((double) (x - x0 * scale)) / scale);
        double fy = fade(((double) (y - y0 * scale)) / scale);
        double fz = fade(((double) (z - z0 * scale)) / scale);
        double x00 = lerp(
            lattice3(x0, y0, z0, seed), lattice3(x0 + 1, y0, z0, seed), fx);
        double x10 = lerp(
            lattice3(x0, y0 + 1, z0, seed), lattice3(x0 + 1, y0 + 1, z0, seed), fx);
        double x01 = lerp(
            lattice3(x0, y0, z0 + 1, seed), lattice3(x0 + 1, y0, z0 + 1, seed), fx);
        double x11 = lerp(
            lattice3(x0, y0 + 1, z0 + 1, seed), lattice3(x0 + 1, y0 + 1, z0 + 1, seed), fx);
        return lerp(lerp(x00, x10, fy), lerp(x01, x11, fy), fz);
    }

    private static double floorY(int x, int z) {
        return -50.0D
            + noise2D(x, z, 132, 16_807L) * 2.8D
            + noise2D(x, z, 54, 45_469L) * 3.4D
            + noise2D(x, z, 25, 26_321L) * 1.8D;
    }

    /**
     * The three octave amplitudes add up to 5.9, so the result stays within -25 ± 5.9.
     */
    private static double ceilingY(int x, int z) {
        return -25.0D
            + noise2D(x, z, 161, 30_483L) * 3.5D
            + noise2D(x, z, 79, 53_851L) * 1.7D
            + noise2D(x, z, 37, 51_265L) * 0.7D;
    }

    /**
     * Uses an unsmoothed hash with a fixed salt, so each block gets its own independent roll in
     * [0, 1) and the same block gets the same stone on every run. Shares are 5.5% fractured, 5%
     * dark, 5% pale, 4% weathered, 3% banded and the remaining 77.5% plain.
     */
    private static BlockState cavernStone(int x, int y, int z) {
        double roll = (mix(x * 341873128712L ^ y * 42317861L ^ z * 132897987541L ^ 0x7515704eL)
            >>> 11) * 0x1.0p-53;
        if (roll < 0.055D) return NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get().defaultBlockState();
        if (roll < 0.105D) return NythoriaBlocks.DARK_FORGOTTEN_STONE.get().defaultBlockState();
        if (roll < 0.155D) return NythoriaBlocks.PALE_FORGOTTEN_STONE.get().defaultBlockState();
        if (roll < 0.195D) return NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get().defaultBlockState();
        if (roll < 0.225D) return NythoriaBlocks.BANDED_FORGOTTEN_STONE.get().defaultBlockState();
        return NythoriaBlocks.FORGOTTEN_STONE.get().defaultBlockState();
    }

    /** Finds the closest local column set in the mask; returns {x, z, squared distance}. */
    private static int[] nearestForgotten(boolean[][] mask, int x, int z) {
        // With an empty mask the sentinels come back unchanged, and callers test bestX < 0.
        // Because the comparison is strict, ties keep the first column in lx-then-lz order.
        int bestX = -1;
        int bestZ = -1;
        int bestDistanceSq = Integer.MAX_VALUE;
        for (int lx = 0; lx < 16; lx++) for (int lz = 0; lz < 16; lz++) if (mask[lx][lz]) {
            int dx = lx - x;
            int dz = lz - z;
            int distanceSq = dx * dx + dz * dz;
            if (distanceSq < bestDistanceSq) {
                bestDistanceSq = distanceSq;
                bestX = lx;
                bestZ = lz;
            }
        }
        return new int[]{bestX, bestZ, bestDistanceSq};
    }

    /** Noise-driven horizontal reach, clamped to [4, 15]. */
    private static double wallReach(int worldX, int worldZ) {
        // Unclamped, the three octaves span 8.5 ± 8.5, that is 0 to 17. The offset coordinates
        // shift each octave's lattice so the octaves don't line up.
        double reach = 8.5D
            + noise2D(worldX, worldZ, 92, 123_996_689L) * 4.8D
            + noise2D(worldX + 173, worldZ - 211, 47, 123_996_962L) * 2.6D
            + noise2D(worldX - 79, worldZ + 137, 29, 123_997_235L) * 1.1D;
        return Math.max(4.0D, Math.min(15.0D, reach));
    }

    /** Raised floor patches; zero wherever the gate noise stays below 0.3. */
    static double plateau(int x, int z) {
        double field = noise2D(x, z, 70, 777_001L) + 0.25D * noise2D(x, z, 23, 777_003L);
        if (field < 0.30D) return 0;
        // t climbs from 0 at field 0.30 to 1 at 0.345, so patch rims rise over a narrow band of
        // the noise. field itself can reach ±1.25.
        double t = Math.min(1.0D, (field - 0.30D) / 0.045D);
        double bumps = 2.0D * noise2D(x, z, 90, 777_005L);
        // bumps lies in [-2, 2], so full height is 5 to 9 blocks. For example, field 0.3225 gives
        // t = 0.5, and bumps 0.4 gives round(2.4) = 2, so (5 + 2) * 0.5 = 3.5 rounds to 4.
        return Math.round((5.0D + Math.round(bumps + 2.0D)) * t);
    }

    /**
     * Read-only approximation of the cavern floor top for one column, blended from the
     * surrounding 4-block cells. Returns Integer.MIN_VALUE when no cell nearby has a band.
     */
    public static int estimateFloorTop(ForgottenBand.BiomeLookup lookup, int minY, int x, int z) {
        // Scans the 7x7 grid of 4-block cells around the column's cell. Each cell's weight is (1 -
        // d/11)^2, where d is the distance between centres, so a cell 5.5 blocks away counts 0.25
        // and cells 11 or more away drop out.
        int cx = Math.floorDiv(x, 4);
        int cz = Math.floorDiv(z, 4);
        double sum = 0.0D;
        double weight = 0.0D;
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) {
            int from = ForgottenBand.lowest(lookup, minY, (cx + dx) * 4, (cz + dz) * 4);
            if (from == Integer.MIN_VALUE) continue;
            double centreX = (cx + dx) * 4 + 2.0D;
            double centreZ = (cz + dz) * 4 + 2.0D;
            double distance = Math.sqrt((centreX - x - 0.5D) * (centreX - x - 0.5D)
                + (centreZ - z - 0.5D) * (centreZ - z - 0.5D));
            double w = 1.0D - distance / 11.0D; if (w <= 0.0D) continue;
            // Each cell contributes its lowest band value minus 2, but never less than minY + 2.
            w *= w; sum += w * Math.max(minY + 2, from - 2); weight += w;
        }
        if (weight <= 0.0D) return Integer.MIN_VALUE;
        double blended = sum / weight;
        // Reuses place's surface, plateau and -40 noise terms without the edge pinch. Subtracting
        // one from the ceiling gives the largest whole Y strictly below the value, so -30.2 yields
        // -31 and -30.0 also yields -31.
        return (int) Math.ceil(Math.max(Math.max(blended + 2.0D, Math.max(minY + 4.0D, blended + 7.0D
            + (noise2D(x, z, 132, 16_807L) * 1.6D + noise2D(x, z, 54, 45_469L) * 1.5D
            + noise2D(x, z, 25, 26_321L) * 0.7D) + plateau(x, z))),
            -40.0D + noise2D(x + 17, z + 29, 21, 23_193L) * 1.5D)) - 1;
    }

    private static double floorOffset(int x, int z) { return floorY(x, z) + 50.0D; }

    /**
     * Removes the -25 base, leaving only the noise sum in [-5.9, 5.9]; place scales it by 1.3.
     */
    private static double ceilingOffset(int x, int z) { return ceilingY(x, z) + 25.0D; }

    private static boolean carveExteriorTransition(boolean[][] mask, double[][] floor,
                                                   double[][] ceiling, int cellX, int cellZ,
                                                   int worldX, int worldY, int worldZ) {
        // Only columns outside the band get a transition. If the area has no band column at all,
        // nothing is carved.
        if (mask[cellX][cellZ]) return false;
        int[] nearest = nearestForgotten(mask, cellX, cellZ);
        if (nearest[0] < 0) return false;

        double distance = Math.sqrt((double) nearest[2]);
        double reach = wallReach(worldX, worldZ);
        if (distance > reach) return false;

        double entranceFloor = floor[nearest[0]][nearest[1]];
        double entranceCeiling = ceiling[nearest[0]][nearest[1]];
        // Both limits converge on this midpoint. Take floor -40, ceiling -20 and distance 6 with
        // reach 12: then t = 0.5, and before the waves the limits are -35.175 and -24.825. At t =
        // 1 they sit only 0.7 blocks apart.
        double middle = (entranceFloor + entranceCeiling) * 0.5D;
        double t = distance / reach;
        // Floor and ceiling close toward the middle as the distance to the nearest column grows;
        // the wall noise fades out with distance.
        double smoothT = t * t * (3.0D - 2.0D * t);
        double floorWave = noise2D(worldX + 313, worldZ - 97, 38, 123_997_508L) * 1.8D
            * (1.0D - t);
        double ceilingWave = noise2D(worldX - 241, worldZ + 181, 43, 123_997_781L) * 1.8D
            * (1.0D - t);
        double floorLimit = lerp(entranceFloor, middle - 0.35D, smoothT) + floorWave;
        double ceilingLimit = lerp(entranceCeiling, middle + 0.35D, smoothT) + ceilingWave;
        return worldY >= floorLimit && worldY <= ceilingLimit;
    }

    private static boolean vanillaRock(BlockState state) {
        return ForgottenGen.foreignRock(state);
    }

    /**
     * Blends the band's floor and ceiling over the surrounding 4-block cells with a squared
     * falloff; falls back to the column's own band when no cell contributes.
     */
    private static double[] smoothBand(WorldGenLevel level, int worldX, int worldZ, int[] column) {
        // Uses the same 7x7 cell grid and squared falloff as estimateFloorTop, but averages both
        // band values that ForgottenBand.of returns.
        int originX = Math.floorDiv(worldX, 4); int originZ = Math.floorDiv(worldZ, 4);
        double weight = 0.0D; double base = 0.0D; double ceiling = 0.0D;
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) {
            // Cells without a band are skipped, so near the rim the average draws only on band
            // cells instead of being pulled toward missing values.
            int[] cellBand = ForgottenBand.of(level, (originX + dx) * 4, (originZ + dz) * 4); if (cellBand == null) continue;
            double centreX = (originX + dx) * 4 + 2.0D;
            double centreZ = (originZ + dz) * 4 + 2.0D;
            double distance = Math.sqrt((centreX - worldX - 0.5D) * (centreX - worldX - 0.5D)
                + (centreZ - worldZ - 0.5D) * (centreZ - worldZ - 0.5D));
            double w = 1.0D - distance / 11.0D; if (w <= 0.0D) continue;
            w *= w; weight += w;
            base += cellBand[0] * w; ceiling += cellBand[1] * w;
        }
        return weight <= 0 ? new double[]{column[0], column[1]}
            : new double[]{base / weight, ceiling / weight};
    }

    /**
     * Per-column distance to the nearest 4-block cell that has no band, capped at 16.
     */
    private static double[][] edgeDistance(WorldGenLevel level, int originX, int originZ) {
        // Twelve 4-block cells cover 48 blocks. When the origin is a multiple of 4, that spans 16
        // blocks on each side of the 16-wide area, so any cell beyond it is more than the 16-block
        // cap from every column.
        int cx0 = Math.floorDiv(originX - 16, 4); int cz0 = Math.floorDiv(originZ - 16, 4);
        int n = 12; boolean[][] noBand = new boolean[n][n];
        for (int cx = 0; cx < n; cx++) for (int cz = 0; cz < n; cz++) noBand[cx][cz]
            = ForgottenBand.of(level, (cx0 + cx) * 4, (cz0 + cz) * 4) == null;
        double[][] distance = new double[16][16];
        for (int lx = 0; lx < 16; lx++) for (int lz = 0; lz < 16; lz++) {
            // 16 is both the starting value and the cap for columns with no band-free cell nearby.
            double columnX = originX + lx + 0.5D; double columnZ = originZ + lz + 0.5D; double best = 16.0D;
            for (int fx = 0; fx < n; fx++) for (int fz = 0; fz < n; fz++) if (noBand[fx][fz]) {
                double x0 = (cx0 + fx) * 4; double z0 = (cz0 + fz) * 4;
                // Gives the distance from the column centre to the cell's square along each axis,
                // which is 0 inside the square. A centre at 10.5 and a cell spanning 12 to 16 give
                // 1.5.
                double gap = Math.max(0.0D, Math.max(x0 - columnX, columnX - (x0 + 4)));
                double gapZ = Math.max(0.0D, Math.max(z0 - columnZ, columnZ - (z0 + 4)));
                gap = Math.sqrt(gap * gap + gapZ * gapZ); if (gap < best) best = gap;
            }
            distance[lx][lz] = best;
        }
        return distance;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        boolean changed = false;
        boolean[][] mask = new boolean[16][16];
        double[][] floor = new double[16][16];
        double[][] ceiling = new double[16][16];
        // Stays one block inside the build limits at each end.
        int minY = level.getMinBuildHeight() + 1;
        int maxY = level.getMaxBuildHeight() - 1;
        // The sentinels stay unchanged when no column has a band; the early return below relies on that.
        int fillMinY = Integer.MAX_VALUE;
        int fillMaxY = Integer.MIN_VALUE;

        // Compute every column's floor and ceiling before any block is changed.
        double[][] rimDistance = edgeDistance(level, origin.getX(), origin.getZ());
        // Holds true where the final gap is at least 2 blocks; only those columns get their span
        // carved.
        boolean[][] passable = new boolean[16][16];
        for (int lx = 0; lx < 16; lx++) for (int lz = 0; lz < 16; lz++) {
            int worldX = origin.getX() + lx;
            int worldZ = origin.getZ() + lz;
            int[] columnBand = ForgottenBand.of(level, worldX, worldZ);
            // Columns without a band stay unmasked and are only touched by the transition pass.
            if (columnBand == null) continue;
            double[] band = smoothBand(level, worldX, worldZ, columnBand);

            // Three octaves with amplitudes summing to 3.8, the same terms that estimateFloorTop
            // adds.
            double surface = noise2D(worldX, worldZ, 132, 16_807L) * 1.6D
                + noise2D(worldX, worldZ, 54, 45_469L) * 1.5D
                + noise2D(worldX, worldZ, 25, 26_321L) * 0.7D;
            double localFloor = band[0] + 7.0D + surface + plateau(worldX, worldZ);
            // The scaled ceiling offset varies by up to ±7.67 and the extra octave by ±3.
            double localCeiling = band[1] - 4.0D
                + ceilingOffset(worldX, worldZ) * 1.3D
                + noise2D(worldX - 55, worldZ + 13, 33, 23_091L) * 3.0D;

            // Keep at least 12 blocks between the floor top and the ceiling.
            double floorTop = Math.max(Math.max(band[0] + 2.0D,
                Math.max(minY + 3.0D, localFloor)),
                -40.0D + noise2D(worldX + 17, worldZ + 29, 21, 23_193L) * 1.5D);
            // If floorTop is -35 and localCeiling is -26, the ceiling is raised to -23.
            if (localCeiling - floorTop < 12.0D) localCeiling = floorTop + 12.0D;

            // The extra 3 blocks lengthen the distance over which the cavern opens up from the
            // rim.
            double reach = wallReach(worldX, worldZ) + 3.0D;
            // How far inside the band this column lies, relative to the reach.
            double encro = Math.max(0.0D, Math.min(1.0D, (rimDistance[lx][lz]
                + noise2D(worldX + 7, worldZ - 19, 9, 23_108L) * 2.2D
                  + noise2D(worldX, worldZ, 23, 23_125L) * 1.5D - 1.0D) / reach));
            // Circular ease-out: the cavern opens quickly once away from the edge.
            encro = Math.sqrt(1.0D - (1.0D - encro) * (1.0D - encro));
            // The pinch height sits 25% to 45% of the way from floorTop to the ceiling. Floor and
            // ceiling meet there when encro reaches 0.
            double pocket = floorTop + (localCeiling - floorTop) * (0.35D
                + 0.10D * noise2D(worldX, worldZ, 31, 23_142L));
            // Near the edge floor and ceiling pinch together at the pocket height.
            localFloor = pocket - (pocket - floorTop) * encro;
            // For example, a rim distance of 4 with zero noise and a reach of 12 gives (4 - 1) /
            // 12 = 0.25, which the ease-out turns into about 0.66 of the full height.
            localCeiling = pocket + (localCeiling - pocket) * encro;
            mask[lx][lz] = true;
            floor[lx][lz] = localFloor; ceiling[lx][lz] = localCeiling;
            passable[lx][lz] = localCeiling - localFloor >= 2.0D;
            // Padding both ends by 4 leaves room for the transition and the exposure passes above
            // and below the span.
            fillMinY = Math.min(fillMinY, (int) Math.floor(floor[lx][lz]) - 4);
            fillMaxY = Math.max(fillMaxY, (int) Math.ceil(ceiling[lx][lz]) + 4);
        }
        // Still MAX_VALUE only when every column was skipped, so no block has been changed yet.
        if (fillMinY == Integer.MAX_VALUE) return false;
        int scanMinY = Math.max(minY, fillMinY);
        int scanMaxY = Math.min(maxY, fillMaxY);

        // Retexture rock below the floor, clear the cavern span and deal with fluids around it.
        for (int lx = 0; lx < 16; lx++) for (int lz = 0; lz < 16; lz++) {
            if (!mask[lx][lz]) continue; int worldX = origin.getX() + lx; int worldZ = origin.getZ() + lz;
            double spanFloor = floor[lx][lz]; double spanCeiling = ceiling[lx][lz]; if (!passable[lx][lz]) { spanFloor = spanCeiling = Double.NaN; }
            // Starts at the true world bottom rather than minY, and includes the floor block. Only
            // stone, deepslate and tuff change, so other blocks keep their state.
            int y = (int) Math.floor(floor[lx][lz]);
            for (int worldY = level.getMinBuildHeight(); worldY <= y; worldY++) {
                p.set(worldX, worldY, worldZ);
                BlockState existing = level.getBlockState(p);
                if (existing.is(Blocks.STONE) || existing.is(Blocks.DEEPSLATE) || existing.is(Blocks.TUFF)) {
                    level.setBlock(p, cavernStone(worldX, worldY, worldZ), Block.UPDATE_CLIENTS);
                    changed = true;
                }
            }
            if (passable[lx][lz]) {
                // Carves only the whole Y values inside the span. Bedrock is kept and air is left
                // as it is, so changed reflects real edits only.
                for (int worldY = (int) Math.ceil(spanFloor); worldY <= (int) Math.floor(spanCeiling); worldY++) {
                    p.set(worldX, worldY, worldZ);
                    BlockState existing = level.getBlockState(p);
                    if (!existing.is(Blocks.BEDROCK) && !existing.isAir()) {
                        level.setBlock(p, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        changed = true;
                    }
                }
                // Looks from 3 below the floor to 50 above the ceiling so that fluid sitting over
                // the cavern can't pour into it.
                for (int worldY = Math.max(minY, (int) Math.floor(spanFloor) - 3);
                     worldY <= Math.min(maxY, (int) Math.ceil(spanCeiling) + 50); worldY++) {
                    p.set(worldX, worldY, worldZ);
                    // Fluids inside the span become air, fluids around it become rock.
                    if (!level.getBlockState(p).getFluidState().isEmpty()) {
                        // Rounds outward, so this range is one block wider than the carve: floor
                        // 5.3 and ceiling 20.6 carve 6 to 20, but turn fluid into air from 5 to
                        // 21.
                        if (worldY >= Math.floor(spanFloor) && worldY <= Math.ceil(spanCeiling)) {
                            level.setBlock(p, Blocks.CAVE_AIR.defaultBlockState(),
                                Block.UPDATE_CLIENTS);
                        } else {
                            level.setBlock(p, cavernStone(worldX, worldY, worldZ), Block.UPDATE_CLIENTS);
                        }
                        changed = true;
                    }
                }
            }
        }

        // Runs after every masked column is carved. It tests each Y of the clamped scan range
        // against the taper.
        for (int lx = 0; lx < 16; lx++) for (int lz = 0; lz < 16; lz++) {
            if (mask[lx][lz]) continue;
            int worldX = origin.getX() + lx;
            int worldZ = origin.getZ() + lz;
            for (int worldY = scanMinY; worldY <= scanMaxY; worldY++) {
                if (!carveExteriorTransition(mask, floor, ceiling, lx, lz, worldX, worldY, worldZ)) continue;
                p.set(worldX, worldY, worldZ);
                BlockState existing = level.getBlockState(p);
                // Same carve as the masked pass: the cavern's edge tapers into the columns beside the band.
                if (!existing.is(Blocks.BEDROCK) && !existing.isAir()) {
                    level.setBlock(p, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    changed = true;
                }
            }
        }

        // Replace exposed foreign rock and ores with their forgotten variants.
        for (int lx = 0; lx < 16; lx++) for (int lz = 0; lz < 16; lz++) {
            int worldX = origin.getX() + lx;
            int worldZ = origin.getZ() + lz;
            // Widens the scan by 6 blocks so that rock just beyond the padded range is reached as
            // well.
            for (int worldY = Math.max(minY, scanMinY - 6); worldY <= Math.min(maxY, scanMaxY + 6); worldY++) {
                p.set(worldX, worldY, worldZ);
                BlockState existing = level.getBlockState(p);
                BlockState decorative = ForgottenGen.forgottenOre(existing);
                // Skips blocks that are neither foreign rock nor have a forgotten ore variant.
                if (!vanillaRock(existing) && decorative == null) continue;
                boolean exposed = false;
                // Air within two blocks along any of the six axes counts, so rock behind a
                // one-block shell is replaced as well.
                for (int depth = 1; depth <= 2 && !exposed; depth++) {
                    exposed = level.getBlockState(p.north(depth)).isAir()
                        || level.getBlockState(p.south(depth)).isAir()
                        || level.getBlockState(p.east(depth)).isAir()
                        || level.getBlockState(p.west(depth)).isAir()
                        || level.getBlockState(p.above(depth)).isAir()
                        || level.getBlockState(p.below(depth)).isAir();
                }
                if (!exposed) continue;
                // An ore keeps its ore identity through its variant; plain rock becomes hashed
                // cavern stone.
                level.setBlock(p, decorative != null ? decorative : cavernStone(worldX, worldY, worldZ),
                    Block.UPDATE_CLIENTS);
                changed = true;
            }
        }
        // False when the band existed but every block was already in its target state.
        return changed;
    }
}
