package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Rare natural stone arches spanning a small void between two anchors. Built from thick strata-banded
 *  stone ribs and two anchor pillars at the springing; blocks are only placed into free, dry space. */
public class RockArchFeature extends Feature<NoneFeatureConfiguration> {
    public RockArchFeature(Codec<NoneFeatureConfiguration> c) { super(c); }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource r = ctx.random();
        BlockPos o = ctx.origin();
        int cx = Math.floorDiv(o.getX(), 16) * 16, cz = Math.floorDiv(o.getZ(), 16) * 16;
        if (ProceduralRuinsFeature.isRuinChunk(cx >> 4, cz >> 4)) return false;
        // Passes with chance 1 in ForgottenGen.odds(level, 30).
        if (r.nextInt(ForgottenGen.odds(level, 30)) != 0) return false;       // rare-ish (dense)
        int cxm = cx + 8, czm = cz + 8;
        BlockPos gnd = ForgottenGen.floor(level, cxm, czm);
        if (gnd == null) return false;
        // the open space above the floor must be tall enough to hold the arch
        BlockPos ceil = ForgottenGen.ceiling(level, gnd, 40);
        // If no ceiling is found within 40 blocks, the chamber is treated as 40 tall.
        int chamberH = ceil == null ? 40 : ceil.getY() - gnd.getY();

        double halfSpan = 4.0 + r.nextDouble() * 1.5;   // half the spacing between the two pillar centers
        // Rise is capped at 3 below the ceiling. For example, chamberH 9 gives at most 6, so
        // chambers under 8 tall fail the next check.
        double arcRise = Math.min(chamberH - 3, 6.0 + r.nextDouble() * 4.0);
        if (arcRise < 5) return false;                  // not worth it — guarantees a clean, tall arch
        boolean along = r.nextBoolean();                // span axis: X or Z
        // One seed for every rib and pillar block keeps the strata bands continuous across the
        // arch.
        long seed = r.nextLong();
        double tr = 1.3 + r.nextDouble() * 0.5;

        boolean placedAny = false;
        // 61 samples along half a sine wave, from one anchor to the other.
        for (int s = 0; s <= 60; s++) {
            double t = Math.PI * (s / 60.0);            // 0 (one anchor) .. pi (other anchor)
            double alongOffset = -Math.cos(t) * halfSpan;     // negative-cos so t=0 at -halfSpan
            double vert = Math.sin(t) * arcRise;
            // Radius is tr (1.3..1.8) at the crown and tr + 1.2 at both anchors.
            double radius = tr + (1.0 - Math.sin(t)) * 1.2; // a touch thicker at the anchors
            int rr = (int) Math.ceil(radius);
            for (int ox = -rr; ox <= rr; ox++)
                for (int oy = -rr; oy <= rr; oy++)
                    for (int oz = -rr; oz <= rr; oz++) {
                        if (ox * ox + oy * oy + oz * oz > radius * radius) continue;
                        int bx = (int) Math.round(cxm + (along ? alongOffset : 0)) + (along ? ox : oz);
                        int bz = (int) Math.round(czm + (along ? 0 : alongOffset)) + (along ? oz : ox);
                        // Ends are centred one below the floor top, so the ribs start inside the
                        // floor.
                        int by = (int) Math.round(gnd.getY() - 1 + vert) + oy;
                        BlockPos bp = new BlockPos(bx, by, bz);
                        if (!ForgottenGen.inChunk(bp, cx, cz)) continue;
                        BlockState st = level.getBlockState(bp);
                        // Only free, fluid-free blocks are filled; rock and water are never
                        // overwritten.
                        if (!ForgottenGen.freeSpace(st) || !st.getFluidState().isEmpty()) continue;
                        level.setBlock(bp, CavePillarFeature.strata(by, seed), Block.UPDATE_CLIENTS);
                        placedAny = true;
                    }
        }
        // anchor pillars at each end so the arch visibly springs from the floor
        for (int side = -1; side <= 1; side += 2) {
            int px = (int) Math.round(cxm + (along ? side * halfSpan : 0));
            int pz = (int) Math.round(czm + (along ? 0 : side * halfSpan));
            for (int ox = -2; ox <= 2; ox++) for (int oz = -2; oz <= 2; oz++) {
                if (ox * ox + oz * oz > 5) continue;
                // Each pillar column runs from one above the floor down to 6 below. It stops at
                // the first block outside the chunk or not free, so it only fills voids.
                for (int y = gnd.getY() + 1; y >= gnd.getY() - 6; y--) {
                    BlockPos bp = new BlockPos(px + ox, y, pz + oz);
                    if (!ForgottenGen.inChunk(bp, cx, cz)) break;
                    BlockState st = level.getBlockState(bp);
                    if (!ForgottenGen.freeSpace(st) || !st.getFluidState().isEmpty()) break;
                    level.setBlock(bp, CavePillarFeature.strata(y, seed), Block.UPDATE_CLIENTS);
                }
            }
        }
        // Pillars alone do not count as a placement.
        return placedAny;
    }
}
