/*
 * Grows giant mushrooms in the memory forest biome. place picks up to four random floor columns in
 * the chunk and keeps only those in that biome whose block below passes VegetationFeature.support.
 * For each, it builds either a memory-cap mushroom (purple) or a mushroom of stacked lumicap
 * shelves (golden). Both builders first call room to require an air column, then write stem and
 * cap blocks with client-update flags, mostly only into air. The feature succeeds if any builder
 * returned true.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaEcoBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Giant mushrooms in the Memory Forest — tall stems crowned by a broad memory cap or by stacked lumicap shelves.
 */
public class GiantMemoryCapFeature extends Feature<NoneFeatureConfiguration> {
    public GiantMemoryCapFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    /**
     * Tests base and the height + 1 blocks above it, so height + 2 cells must all be air. Only
     * this single column is tested, not the cells the cap or the 2×2 trunk will cover.
     */
    private static boolean room(WorldGenLevel level, BlockPos base, int height) {
        for (int dy = 0; dy <= height + 1; dy++) {
            if (!level.getBlockState(base.above(dy)).isAir()) return false;
        }
        return true;
    }

    /** Tall narrow stem with a stepped round memory cap. */
    private static boolean purple(WorldGenLevel level, RandomSource rand, BlockPos base) {
        // 40% of the time the mushroom is big: height 9 to 13, radius 4 and a 2×2 trunk. Otherwise
        // it has height 5 to 9, radius 3 and a one-block trunk.
        boolean big = rand.nextFloat() < 0.4F;
        int height = (big ? 9 : 5) + rand.nextInt(5);
        int r = big ? 4 : 3;
        if (!room(level, base, height)) return false;
        BlockState stem = NythoriaEcoBlocks.MEMORY_STEM_BLOCK.get().defaultBlockState()
                .setValue(HugeMushroomBlock.UP, false).setValue(HugeMushroomBlock.DOWN, false);
        BlockState cap = NythoriaEcoBlocks.MEMORY_CAP_BLOCK.get().defaultBlockState();
        int trunk = big ? 2 : 1;
        // The trunk fills dy 0 to height - 1, ending just under the cap disc at height. A 2×2
        // trunk grows toward +x and +z from base.
        for (int dy = 0; dy < height; dy++) {
            for (int dx = 0; dx < trunk; dx++) {
                for (int dz = 0; dz < trunk; dz++) {
                    BlockPos p = base.offset(dx, dy, dz);
                    if (level.getBlockState(p).isAir() || level.getBlockState(p).canBeReplaced()) {
                        level.setBlock(p, stem, Block.UPDATE_CLIENTS);
                    }
                }
            }
        }
        // The cap is centred on the trunk's middle: 0 for a 1-wide trunk and 0.5 for a 2×2 one.
        // This keeps the dome symmetric around both trunk sizes.
        double cxc = (trunk - 1) / 2.0;
        double czc = (trunk - 1) / 2.0;
        // The scan from -r - 1 to r + trunk covers every cell up to r + 1.2 from the centre. For r
        // = 4 and trunk 2 this is dx -5..6, whose edge cells lie 5.5 away, beyond the 5.2 limit.
        for (int dx = -r - 1; dx <= r + trunk; dx++) {
            for (int dz = -r - 1; dz <= r + trunk; dz++) {
                double dist = Math.sqrt((dx - cxc) * (dx - cxc) + (dz - czc) * (dz - czc));
                BlockPos top = base.offset(dx, height, dz);
                // Three layers make the stepped dome. The top disc at height reaches dist r + 0.3.
                // A rim one block lower covers the ring from r - 0.7 to r + 1.2. A crown at height
                // + 1 reaches r - 1.6. Every layer writes only into air, so trunk cells at height
                // - 1 stay stem.
                if (dist <= r + 0.3 && level.getBlockState(top).isAir()) {
                    level.setBlock(top, cap, Block.UPDATE_CLIENTS);
                }
                BlockPos mid = base.offset(dx, height - 1, dz);
                if (dist > r - 0.7 && dist <= r + 1.2 && level.getBlockState(mid).isAir()) {
                    level.setBlock(mid, cap, Block.UPDATE_CLIENTS);
                }
                BlockPos crown = base.offset(dx, height + 1, dz);
                // Example with r = 3: the crown limit is 1.4, so it holds the centre and its four
                // direct neighbours, while a diagonal at 1.41 just misses.
                if (dist <= r - 1.6 && level.getBlockState(crown).isAir()) {
                    level.setBlock(crown, cap, Block.UPDATE_CLIENTS);
                }
            }
        }
        return true;
    }

    /** Tall central stem with stacked overlapping lumicap shelves, wide at the base tapering up. */
    private static boolean golden(WorldGenLevel level, RandomSource rand, BlockPos base) {
        // The first shelf sits 4 to 8 blocks up, with 2 or 3 shelves spaced two apart. room is
        // asked for stem + tiers * 2, which reaches above the top shelf at stem + (tiers - 1) * 2.
        int stem = 4 + rand.nextInt(5);
        int tiers = 2 + rand.nextInt(2);
        if (!room(level, base, stem + tiers * 2)) return false;
        BlockState trunk = NythoriaEcoBlocks.MEMORY_STEM_BLOCK.get().defaultBlockState()
                .setValue(HugeMushroomBlock.UP, false).setValue(HugeMushroomBlock.DOWN, false);
        BlockState cap = NythoriaEcoBlocks.LUMICAP_BLOCK.get().defaultBlockState();
        // The trunk stops just below the top shelf. Lower shelves cross the trunk and overwrite
        // it, as allowed further down.
        for (int dy = 0; dy < stem + (tiers - 1) * 2; dy++) {
            if (level.getBlockState(base.above(dy)).isAir()) {
                level.setBlock(base.above(dy), trunk, Block.UPDATE_CLIENTS);
            }
        }
        for (int t = 0; t < tiers; t++) {
            int ty = stem + t * 2;
            // The radius shrinks by 1.1 per shelf, plus under 0.4 of random. That gives tier 0
            // 3.2–3.6, tier 1 2.1–2.5 and tier 2 1.0–1.4, so the fixed -4..4 scan always suffices.
            double r = 3.2 - t * 1.1 + rand.nextFloat() * 0.4;
            for (int dx = -4; dx <= 4; dx++) {
                for (int dz = -4; dz <= 4; dz++) {
                    if (Math.sqrt(dx * dx + dz * dz) <= r) {
                        BlockPos p = base.offset(dx, ty, dz);
                        if (level.getBlockState(p).isAir() || level.getBlockState(p).is(trunk.getBlock())) {
                            level.setBlock(p, cap, Block.UPDATE_CLIENTS);
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource rand = context.random();
        BlockPos origin = context.origin();
        // floorDiv snaps to the chunk's minimum corner even for negatives (x = -1 gives -16). x
        // and z then fall in base + 2 to base + 13, keeping bases two blocks inside the chunk.
        int baseX = Math.floorDiv(origin.getX(), 16) * 16;
        int baseZ = Math.floorDiv(origin.getZ(), 16) * 16;
        boolean placed = false;

        for (int i = 0; i < 4; i++) {
            if (rand.nextFloat() > 0.7F) continue; // 4 attempts, each skipped 30% of the time
            int x = baseX + 2 + rand.nextInt(12);
            int z = baseZ + 2 + rand.nextInt(12);
            BlockPos base = ForgottenGen.floor(level, x, z);
            if (base == null) continue;
            if (!level.getBiome(base).is(NythoriaBiomes.MEMORY_FOREST)) continue;
            if (!VegetationFeature.support(level, base.below())) continue;
            // 60% purple, 40% golden. The |= keeps an earlier success when a later builder fails
            // its room check.
            placed |= rand.nextFloat() < 0.6F ? purple(level, rand, base) : golden(level, rand, base);
        }
        return placed;
    }
}
