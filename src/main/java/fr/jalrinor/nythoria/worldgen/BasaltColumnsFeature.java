/*
 * Places clusters of scorched basalt columns inside a single chunk, only where the chosen floor
 * lies in the forge biome. It picks a cluster centre, then raises several columns near it, each
 * from the floor found by ForgottenGen.floor up through air. Some clusters also get a
 * three-by-three vent of magma around lava, set into the ground below the centre. The result
 * reports whether any basalt was placed.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Clusters of scorched basalt columns in the forge biome, some with a lava vent at their foot.
 */
public class BasaltColumnsFeature extends Feature<NoneFeatureConfiguration> {

    public BasaltColumnsFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        // Half of all calls stop here, before anything is looked up.
        if (random.nextInt(2) != 0) return false;

        // floorDiv rounds toward negative infinity, so negative coordinates find their chunk's
        // west or north edge too: x = -5 gives floorDiv(-5, 16) = -1, which is -16.
        int minX = Math.floorDiv(context.origin().getX(), 16) * 16;
        int minZ = Math.floorDiv(context.origin().getZ(), 16) * 16;
        // The centre lies 3 to 12 blocks into the chunk, so most of the spread of plus or minus
        // three stays inside it.
        int x = minX + 3 + random.nextInt(10);
        int z = minZ + 3 + random.nextInt(10);
        BlockPos floor = ForgottenGen.floor(level, x, z);
        if (floor == null || !level.getBiome(floor).is(NythoriaBiomes.FORGE)) return false;

        BlockState basalt = NythoriaBlocks.SCORCHED_BASALT.get().defaultBlockState();
        int columns = 4 + random.nextInt(6);
        boolean any = false;
        for (int index = 0; index < columns; index++) {
            int cx = x + random.nextInt(7) - 3;
            int cz = z + random.nextInt(7) - 3;
            // Columns that would land outside this chunk are dropped, not clipped.
            if (cx < minX || cx >= minX + 16 || cz < minZ || cz >= minZ + 16) continue;
            BlockPos base = ForgottenGen.floor(level, cx, cz);
            if (base == null) continue;
            // About one column in four runs tall.
            boolean tall = random.nextInt(4) == 0;
            // A tall column asks for 60 blocks and a short one for 2 to 10; either stops at the
            // first block that is not air.
            int height = tall ? 60 : 2 + random.nextInt(9);
            for (int dy = 0; dy < height; dy++) {
                BlockPos pos = base.above(dy);
                if (!level.getBlockState(pos).isAir()) break;
                level.setBlock(pos, basalt, Block.UPDATE_CLIENTS);
                any = true;
            }
        }
        // Some clusters get a vent: lava at the centre, ringed by magma.
        if (random.nextBoolean())
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos ground = ForgottenGen.floor(level, x + dx, z + dz);
                    // Only ground within one block of the centre floor's height is changed, so the
                    // vent stays level; floor is non-null here because of the earlier check.
                    if (ground != null && Math.abs(ground.getY() - floor.getY()) <= 1)
                        level.setBlock(ground.below(), dx == 0 && dz == 0 ? Blocks.LAVA.defaultBlockState() : Blocks.MAGMA_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
        // Vent blocks do not set any, so a cluster whose columns were all blocked reports false
        // even if its vent was placed.
        return any;
    }
}
