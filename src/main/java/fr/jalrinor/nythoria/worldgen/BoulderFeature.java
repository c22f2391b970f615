/*
 * Scatters small clusters of one to three rounded stone boulders, half sunk into the ground,
 * inside a single chunk. Chunks near a portal, ruin chunks and a random share of the rest are
 * skipped before any block is read. Each boulder is a squashed, noisy sphere centred just under
 * the floor; its blocks are drawn by mat from one shade chosen per cluster. Only free space or
 * rock is overwritten, and cells holding fluid are skipped.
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
 * Small clusters of half-buried forgotten stone boulders, each cluster in one stone shade
 * flecked with cobblestone, mossy cobblestone and fractured stone.
 */
public class BoulderFeature extends Feature<NoneFeatureConfiguration> {

    public BoulderFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * The roll splits as 12% mossy cobblestone, 18% cobblestone and 12% fractured stone; the
     * remaining 58% is the cluster's shade: 0 dark, 1 pale, any other value plain forgotten stone.
     */
    private static BlockState mat(RandomSource random, int shade) {
        int roll = random.nextInt(100);
        if (roll < 12) return NythoriaBlocks.FORGOTTEN_MOSSY_COBBLESTONE.get().defaultBlockState();
        if (roll < 30) return NythoriaBlocks.FORGOTTEN_COBBLESTONE.get().defaultBlockState();
        if (roll < 42) return NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get().defaultBlockState();
        return switch (shade) {
            case 0 -> NythoriaBlocks.DARK_FORGOTTEN_STONE.get().defaultBlockState();
            case 1 -> NythoriaBlocks.PALE_FORGOTTEN_STONE.get().defaultBlockState();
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
        // The denominator comes from ForgottenGen.odds with base 5, so one call in that many goes
        // on.
        if (random.nextInt(ForgottenGen.odds(level, 5)) != 0) return false;

        // The centre sits 4 to 11 blocks into the chunk, so the first boulder is rarely cut by the
        // chunk edge.
        int x = minX + 4 + random.nextInt(8);
        int z = minZ + 4 + random.nextInt(8);
        int shade = random.nextInt(3);
        int boulders = 1 + random.nextInt(3);
        boolean any = false;
        for (int b = 0; b < boulders; b++) {
            // The first boulder sits exactly at the centre; later ones shift up to three blocks
            // either way.
            int bx = x + (b == 0 ? 0 : random.nextInt(7) - 3);
            int bz = z + (b == 0 ? 0 : random.nextInt(7) - 3);
            BlockPos floor = ForgottenGen.floor(level, bx, bz);
            if (floor == null) continue;
            // The first boulder's radius is 2.0 to 3.5, the others' 1.2 to 2.4.
            double radius = b == 0 ? 2.0 + random.nextDouble() * 1.5 : 1.2 + random.nextDouble() * 1.2;
            // Dividing dy by a factor below 1 stretches vertical distance, so boulders come out
            // lower than they are wide.
            double squash = 0.7 + random.nextDouble() * 0.3;
            // Half-buried: the centre sits at the ground, the bulge pokes up out of it.
            double centerY = floor.getY() - 1 + radius * 0.35;
            // The scan cube reaches one block past the radius to leave room for the positive
            // noise: radius 2.0 gives magnitude 3, a 7 by 7 by 7 cube.
            int magnitude = (int) Math.ceil(radius + 1.0);
            for (int dx = -magnitude; dx <= magnitude; dx++)
                for (int dy = -magnitude; dy <= magnitude; dy++)
                    for (int dz = -magnitude; dz <= magnitude; dz++) {
                        // Example: floor at y 64 with radius 2.0 gives centerY 63.7, which rounds
                        // to 64.
                        BlockPos pos = new BlockPos(bx + dx, (int) Math.round(centerY) + dy, bz + dz);
                        // Blocks outside this chunk are skipped, so one placement writes only to
                        // its own chunk.
                        if (!ForgottenGen.inChunk(pos, minX, minZ)) continue;
                        double distance = Math.sqrt(dx * dx + (dy / squash) * (dy / squash) + dz * dz);
                        // Noise from -0.2 to just under 0.4 is drawn anew for each cell,
                        // roughening the surface.
                        double noise = random.nextDouble() * 0.6 - 0.2;
                        if (distance <= radius + noise) {
                            BlockState state = level.getBlockState(pos);
                            if (!state.getFluidState().isEmpty()) continue;
                            if (ForgottenGen.freeSpace(state) || ForgottenGen.rock(state)) {
                                level.setBlock(pos, mat(random, shade), Block.UPDATE_CLIENTS);
                                any = true;
                            }
                        }
                    }
        }
        return any;
    }
}
