/*
 * Builds a single stone pillar from a cavern floor to its ceiling, inside one chunk. Chunks near a
 * portal, ruin chunks, a random share of the rest, and gaps under 8 blocks high are all skipped.
 * Each layer is a disc whose radius follows a pinched profile that flares at both ends, around an
 * axis that drifts with height; strata picks the shade of each layer. Only free, fluid-free blocks
 * are filled, so the pillar fills the gap and never cuts into the cave walls.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Stone columns rising from cavern floors to meet the ceiling, banded in the shades of
 * forgotten stone.
 */
public class CavePillarFeature extends Feature<NoneFeatureConfiguration> {

    public CavePillarFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    // Every few blocks of height take the next shade, so the column reads layered.
    static BlockState strata(int y, long phase) {
        // floorDiv keeps every band three blocks tall below y 0 as well: y = -1 falls in band -1,
        // not band 0.
        int band = Math.floorDiv(y, 3);
        // Since 7 is 1 more than a multiple of 6, each band steps one shade along; with phase 0,
        // band 0 is banded and band 1 is dark. Results 4 and 5 both give plain stone, so it makes
        // up a third of the bands.
        return switch (Math.floorMod((int) (band * 7 + phase), 6)) {
            case 0 -> NythoriaBlocks.BANDED_FORGOTTEN_STONE.get().defaultBlockState();
            case 1 -> NythoriaBlocks.DARK_FORGOTTEN_STONE.get().defaultBlockState();
            case 2 -> NythoriaBlocks.PALE_FORGOTTEN_STONE.get().defaultBlockState();
            case 3 -> NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get().defaultBlockState();
            default -> NythoriaBlocks.FORGOTTEN_STONE.get().defaultBlockState();
        };
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // Keep clear of portals.
        if (ForgottenGen.nearPortal(context.level(), context.origin().getX(), context.origin().getZ(), 40.0)) return false;
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        int minX = Math.floorDiv(origin.getX(), 16) * 16;
        int minZ = Math.floorDiv(origin.getZ(), 16) * 16;
        if (ProceduralRuinsFeature.isRuinChunk(minX >> 4, minZ >> 4)) return false;
        // The denominator comes from ForgottenGen.odds with base 9.
        if (random.nextInt(ForgottenGen.odds(level, 9)) != 0) return false;

        // The centre sits 6 to 9 blocks into the chunk, leaving the most room for the wide ends.
        int x = minX + 6 + random.nextInt(4);
        int z = minZ + 6 + random.nextInt(4);
        BlockPos floor = ForgottenGen.floor(level, x, z);
        if (floor == null) return false;
        // The ceiling is searched from the floor with a limit of 64 passed; with no ceiling found
        // the call gives up.
        BlockPos ceiling = ForgottenGen.ceiling(level, floor, 64);
        if (ceiling == null) return false;

        int height = ceiling.getY() - floor.getY() + 1;
        // Height counts floor and ceiling blocks both: floor 40 and ceiling 47 give 8, the
        // smallest accepted.
        if (height < 8) return false;
        // Columns pinch at the waist and flare toward floor and ceiling.
        double topRadius = 3.0 + random.nextDouble() * 1.2;
        // The base radius is 1.4 to 2.4, below every top radius of 3.0 to 4.2, so the narrowest
        // part is at the waist.
        double baseRadius = 1.4 + random.nextDouble() * 1.0;
        double waist = 0.4 + random.nextDouble() * 0.25;
        double angle = random.nextDouble() * Math.PI * 2.0;
        double sway = 0.8 + random.nextDouble() * 0.9;
        long phase = random.nextLong();
        boolean any = false;
        // The loop runs two layers past each end so the flare also fills any air pockets just
        // below the floor and above the ceiling.
        for (int y = floor.getY() - 2; y <= ceiling.getY() + 2; y++) {
            double t = (y - floor.getY()) / (double) height;
            // The distance from the waist is divided by its larger side, giving 0 at the waist and
            // 1 at the farther end; with waist 0.5, t = 0.5 gives baseRadius and t = 0 gives
            // topRadius.
            double radius = baseRadius + (topRadius - baseRadius) * Math.pow(Math.min(1.0, Math.abs(t - waist) / Math.max(waist, 1.0 - waist)), 1.6);
            // In the bottom and top 12% the radius grows by up to 1.2 at the ends, and more in the
            // extra layers where t falls below 0 or rises above 1.
            if (t < 0.12 || t > 0.88) radius += 1.2 * (t < 0.12 ? 0.12 - t : t - 0.88) / 0.12;
            // The column's axis wanders a little with height.
            double axisX = Math.sin(t * 3.1 + angle) * sway;
            double axisZ = Math.cos(t * 2.7 + angle * 1.3) * sway;
            int limit = (int) Math.ceil(radius + 1.0);
            for (int dx = -limit; dx <= limit; dx++)
                for (int dz = -limit; dz <= limit; dz++) {
                    double px = dx - axisX;
                    double pz = dz - axisZ;
                    // Masking with 7 gives 0 to 7, so the noise is 0 to 0.5; it comes from the
                    // position and phase, not from the random source.
                    double noise = (((x + dx) * 31 + (z + dz) * 17 + y * 13 + phase) & 7) / 14.0;
                    if (px * px + pz * pz > (radius + noise) * (radius + noise)) continue;
                    BlockPos pos = new BlockPos(x + dx, y, z + dz);
                    // Cells outside this chunk are skipped, so the pillar is cut off at the chunk
                    // edge.
                    if (!ForgottenGen.inChunk(pos, minX, minZ)) continue;
                    BlockState state = level.getBlockState(pos);
                    if (!ForgottenGen.freeSpace(state) || !state.getFluidState().isEmpty()) continue;
                    level.setBlock(pos, strata(y, phase), Block.UPDATE_CLIENTS);
                    any = true;
                }
        }
        return any;
    }
}
