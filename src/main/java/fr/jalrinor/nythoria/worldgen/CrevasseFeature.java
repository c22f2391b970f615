/*
 * Carves a lava-filled trench in the pale chasm biome. Only one placement call in three proceeds.
 * It traces a curving path through the chunk middle and collects every column within a varying
 * radius of it, each with a carve depth. Columns are cut down from their floor, with cave air
 * above a lava level six blocks below the middle's floor, lava at or below it, and basalt at the
 * bottom. A second pass over the same column map walls each lava cell's sides and underside with
 * basalt.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Carves a short winding trench inside the chunk in the pale chasm biome, fills its
 * lower part with lava and walls the lava in with basalt.
 */
public class CrevasseFeature extends Feature<NoneFeatureConfiguration> {
    public CrevasseFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource rng = context.random();
        // Returns early in two of every three calls.
        if (rng.nextInt(3) != 0) return false; // sparse tunnels

        int chunkX = Math.floorDiv(context.origin().getX(), 16) * 16;
        int chunkZ = Math.floorDiv(context.origin().getZ(), 16) * 16;
        double cx = chunkX + 8, cz = chunkZ + 8;

        // Only inside the pale chasm biome.
        BlockPos surface = ForgottenGen.floor(level, (int) cx, (int) cz);
        // The biome is checked only at the chunk-middle floor; that floor's height also sets the
        // lava level below.
        if (surface == null || !level.getBiome(surface).is(NythoriaBiomes.PALE_CHASM)) return false;

        float yaw = rng.nextFloat() * (float) (Math.PI * 2.0);
        // The trench spans 10 to 23 steps.
        int len = 10 + rng.nextInt(14);
        Map<Long, Integer> cells = new HashMap<>();

        // Integer halving makes s run symmetrically around 0. For len 11 it runs from -5 to 5,
        // which is 11 steps.
        for (int s = -len / 2; s <= len / 2; s++) {
            // Yaw drifts by up to ±0.175 radians per step, which bends the trench.
            yaw += (rng.nextFloat() - 0.5F) * 0.35F;
            double px = cx + Mth.cos(yaw) * s;
            double pz = cz + Mth.sin(yaw) * s;
            // For len 20 (half 10): s = 0 gives bell 1, radius 2.4 and depth 13; s = ±10 gives
            // bell ≈ 0.091, radius ≈ 0.95 and depth 8.
            double bell = 1.0 - Math.abs(s) / (len / 2.0 + 1.0); // smaller toward the ends, 1 at centre
            double rad = 0.8 + bell * 1.6;
            int depth = 8 + (int) Math.round(bell * 5); // carve depth below the floor
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    // Offsets are limited to ±2, so even the 2.4 radius keeps (2,1) but drops the
                    // (2,2) corners.
                    if (dx * dx + dz * dz > rad * rad) continue;
                    int bx = (int) Math.floor(px) + dx, bz = (int) Math.floor(pz) + dz;
                    // Keeps a one-block margin, so cells span start+1 to start+14. The basalt
                    // walls placed one block beyond them then stay inside this chunk.
                    if (bx < chunkX + 1 || bx >= chunkX + 15 || bz < chunkZ + 1 || bz >= chunkZ + 15) continue;
                    // Cells are keyed with y = 0. When path segments overlap, merge keeps the
                    // larger depth.
                    cells.merge(BlockPos.asLong(bx, 0, bz), depth, Math::max);
                }
            }
        }
        // Too few columns, for example when the path mostly left the margin, aborts without
        // writing.
        if (cells.size() < 8) return false;

        // The lava level is tied to the chunk-middle floor, not to each column's own floor.
        int lava = surface.getY() - 6;
        boolean changed = false;
        // Carve: cave-air columns down from the floor, lava at and below the lava level, basalt at the bottom.
        for (var e : cells.entrySet()) {
            int bx = BlockPos.getX(e.getKey()), bz = BlockPos.getZ(e.getKey());
            BlockPos floor = ForgottenGen.floor(level, bx, bz);
            // Skips columns whose floor is more than three blocks above or below the middle's
            // floor, keeping the lava level sensible for them.
            if (floor == null || Math.abs(floor.getY() - surface.getY()) > 3) continue;
            // The bottom is at least two below the lava level, so every carved column holds lava.
            // For surface 64 (lava 58) and depth 13 the bottom is 51; for depth 8 it is 56.
            int bottom = Math.min(lava - 2, floor.getY() - e.getValue());
            for (int y = floor.getY() - 1; y > bottom; y--) {
                BlockPos p = new BlockPos(bx, y, bz);
                // Carving stops at bedrock, leaving the blocks below it untouched.
                if (level.getBlockState(p).is(Blocks.BEDROCK)) break;
                level.setBlock(p, y <= lava ? Blocks.LAVA.defaultBlockState() : Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            BlockPos fl = new BlockPos(bx, bottom, bz);
            // The bottom cell gets basalt only if it is not already solid.
            if (!level.getBlockState(fl).isSolid()) level.setBlock(fl, Blocks.BASALT.defaultBlockState(), Block.UPDATE_CLIENTS);
            changed = true;
        }
        // Contain the lava: wall in any lava in the tunnel that would spill sideways or down.
        for (var e : cells.entrySet()) {
            int bx = BlockPos.getX(e.getKey()), bz = BlockPos.getZ(e.getKey());
            // A carved floor is at most three below the surface and depth is at most 13, so the
            // bottom is never below lava − 10. The range from lava − 14 covers every lava cell
            // carved here, and any lava already present in these columns.
            for (int y = lava - 14; y <= lava; y++) {
                BlockPos l = new BlockPos(bx, y, bz);
                if (!level.getFluidState(l).is(FluidTags.LAVA)) continue;
                for (Direction dir : Direction.values()) {
                    if (dir == Direction.UP) continue; // keep the open lava surface
                    // Each neighbour that is neither solid nor lava, beside or below the lava
                    // cell, becomes basalt.
                    BlockPos n = l.relative(dir);
                    if (!level.getBlockState(n).isSolid() && !level.getFluidState(n).is(FluidTags.LAVA))
                        level.setBlock(n, Blocks.BASALT.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
        return changed;
    }
}
