package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SeaPickleBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Rare cave ponds: a shallow elliptical basin of water on a flat cave floor, its bed lined with
 *  Forgotten gravel and clay, gravel/soil banks around the rim, and a few sea pickles. */
public class PondFeature extends Feature<NoneFeatureConfiguration> {
    public PondFeature(Codec<NoneFeatureConfiguration> c) { super(c); }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource r = ctx.random();
        BlockPos o = ctx.origin();
        // Corner of the chunk in block coordinates. floorDiv rounds negative coordinates down, so
        // x = -1 gives -16, not 0, and cx >> 4 is then the chunk index.
        int cx = Math.floorDiv(o.getX(), 16) * 16, cz = Math.floorDiv(o.getZ(), 16) * 16;
        if (ProceduralRuinsFeature.isRuinChunk(cx >> 4, cz >> 4)) return false;
        // rare: about one chunk in ten
        if (r.nextInt(10) != 0) return false;
        int cxm = cx + 8, czm = cz + 8;
        BlockPos floorTop = ForgottenGen.floor(level, cxm, czm);
        if (floorTop == null) return false;
        // The water surface sits one block below the floor top, so the basin is sunk into the
        // floor.
        int waterY = floorTop.getY() - 1;
        // Radii fall in 3..5, so the -6..6 loops always cover the whole ellipse.
        double rx = 3.0 + r.nextDouble() * 2.0, rz = 3.0 + r.nextDouble() * 2.0;
        Set<BlockPos> water = new HashSet<>();
        for (int dx = -6; dx <= 6; dx++) for (int dz = -6; dz <= 6; dz++) {
            // Normalised ellipse distance: n <= 1 is inside. With rx = rz = 4, (2, 0) gives 0.25
            // and is two deep; (2, 2) gives 0.5 and is one deep.
            double n = (dx * dx) / (rx * rx) + (dz * dz) / (rz * rz);
            if (n > 1.0) continue;
            int x = cxm + dx, z = czm + dz;
            if (!ForgottenGen.inChunk(new BlockPos(x, 0, z), cx, cz)) continue;
            BlockPos col = ForgottenGen.floor(level, x, z);
            // A missing or uneven column aborts before any block is written, so no half-built
            // basin is left.
            if (col == null || Math.abs(col.getY() - floorTop.getY()) > 1) return false; // keep it flat enough
            int depth = n < 0.35 ? 2 : 1;
            for (int d = 0; d < depth; d++) {
                water.add(new BlockPos(x, waterY - d, z));
            }
        }
        // A basin clipped by the chunk edge or too small to hold 12 water blocks is dropped.
        if (water.size() < 12) return false;
        BlockState gravel = NythoriaBlocks.FORGOTTEN_GRAVEL.get().defaultBlockState();
        BlockState soil = NythoriaBlocks.FORGOTTEN_SOIL.get().defaultBlockState();

        // clear the space above the basin up to one block over the floor with cave air
        for (BlockPos wtp : water) for (int y = wtp.getY() + 1; y <= floorTop.getY() + 1; y++) {
            BlockPos a = new BlockPos(wtp.getX(), y, wtp.getZ());
            if (!water.contains(a)) level.setBlock(a, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }

        // lined floor + banks first, then the water on top
        for (BlockPos wtp : water) {
            // basin floor
            BlockPos below = wtp.below();
            // Only the block under the lowest water block of a column is lined; one in three is
            // clay.
            if (!water.contains(below)) level.setBlock(below, r.nextInt(3) == 0 ? Blocks.CLAY.defaultBlockState() : gravel, Block.UPDATE_CLIENTS);
            // a ring of lined bank just beyond the rim
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockPos side = wtp.relative(dir);
                if (water.contains(side) || !ForgottenGen.inChunk(side, cx, cz)) continue;
                BlockState s = level.getBlockState(side);
                if (s.isAir() || s.canBeReplaced() || !s.getFluidState().isEmpty()) {
                    level.setBlock(side, r.nextBoolean() ? gravel : soil, Block.UPDATE_CLIENTS); // fill open sides so the water is contained
                } else if (ForgottenGen.rock(s) && r.nextInt(2) == 0) {
                    level.setBlock(side, gravel, Block.UPDATE_CLIENTS);                          // a little gravel shore onto bare rock
                }
            }
        }
        // Water goes in last, once the bed and banks are in place to contain it.
        for (BlockPos wtp : water) level.setBlock(wtp, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
        // a few sea pickles on the lined floor
        for (BlockPos wtp : water) {
            // Only over the lined floor, about one column in five. The pickle replaces that water
            // block and is waterlogged.
            if (water.contains(wtp.below()) || r.nextInt(5) != 0) continue;
            level.setBlock(wtp, Blocks.SEA_PICKLE.defaultBlockState()
                    .setValue(SeaPickleBlock.PICKLES, 1 + r.nextInt(4))
                    .setValue(SeaPickleBlock.WATERLOGGED, true), Block.UPDATE_CLIENTS);
        }
        return true;
    }
}
