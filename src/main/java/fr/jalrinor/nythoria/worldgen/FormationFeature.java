/*
 * Grows at most one stalagmite and one stalactite of Forgotten stone in a single column of a
 * chunk. place rejects origins near a portal and must pass a random roll against
 * ForgottenGen.odds. It then scans the column's Forgotten band for a floor and a ceiling and
 * stacks tapering blobs on them. blob fills only air cells in a jittered sphere, drawing each
 * block from mat.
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

/** Underground cave formations: stalagmite floors + stalactite ceilings of Forgotten Stone.
 *  Skips the area around portals. */
public class FormationFeature extends Feature<NoneFeatureConfiguration> {

    public FormationFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * The six Forgotten stone variants count as a valid floor or ceiling.
     */
    private boolean stone(BlockState s) {
        return s.is(NythoriaBlocks.FORGOTTEN_STONE.get()) || s.is(NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get())
                || s.is(NythoriaBlocks.DARK_FORGOTTEN_STONE.get()) || s.is(NythoriaBlocks.PALE_FORGOTTEN_STONE.get())
                || s.is(NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get()) || s.is(NythoriaBlocks.BANDED_FORGOTTEN_STONE.get());
    }

    private BlockState mat(RandomSource rand) {
        // Weights out of 100: plain 55, fractured 17, dark 12, weathered 8, banded 8.
        int r = rand.nextInt(100);
        if (r < 55) return NythoriaBlocks.FORGOTTEN_STONE.get().defaultBlockState();
        if (r < 72) return NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get().defaultBlockState();
        if (r < 84) return NythoriaBlocks.DARK_FORGOTTEN_STONE.get().defaultBlockState();
        if (r < 92) return NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get().defaultBlockState();
        return NythoriaBlocks.BANDED_FORGOTTEN_STONE.get().defaultBlockState();
    }

    /**
     * Only cells in the cube of half-size r are visited, so the jitter of up to 0.375 can shrink
     * the sphere but never grow it past r; for r = 0 the lone centre cell is filled only when
     * nextDouble() is at least 0.5.
     */
    private void blob(WorldGenLevel level, BlockPos c, int r, RandomSource rand) {
        for (int x = -r; x <= r; x++)
            for (int y = -r; y <= r; y++)
                for (int z = -r; z <= r; z++) {
                    double d = Math.sqrt(x * x + y * y + z * z);
                    if (d <= r + (rand.nextDouble() - 0.5) * 0.75) {
                        BlockPos p = c.offset(x, y, z);
                        if (level.getBlockState(p).isAir()) level.setBlock(p, mat(rand), Block.UPDATE_CLIENTS);
                    }
                }
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        if (ForgottenGen.nearPortal(ctx.level(), ctx.origin().getX(), ctx.origin().getZ(), 40.0))
            return false;
        WorldGenLevel level = ctx.level();
        RandomSource rand = ctx.random();
        // rares
        if (rand.nextInt(ForgottenGen.odds(level, 6)) != 0) return false;
        BlockPos pos = ctx.origin();
        // Chunk corner; the column lies at offsets 3 to 12 and blobs reach at most 2 out, so every
        // blob stays within offsets 1 to 14 of this chunk.
        int ox = Math.floorDiv(pos.getX(), 16) * 16;
        int oz = Math.floorDiv(pos.getZ(), 16) * 16;

        int x = ox + 3 + rand.nextInt(10);
        int z = oz + 3 + rand.nextInt(10);
        BlockPos floor = null, ceil = null;
        // cherche le premier sol et le dernier plafond dans la bande
        int[] fb = ForgottenBand.of(level, x, z);
        if (fb == null) return false;
        for (int y = fb[0]; y <= fb[1]; y++) {
            BlockPos p = new BlockPos(x, y, z);
            // floor keeps the lowest air cell above stone, while ceil is overwritten on each match
            // and ends as the highest air cell below stone.
            if (floor == null && stone(level.getBlockState(p.below())) && level.getBlockState(p).isAir()) floor = p;
            if (level.getBlockState(p).isAir() && stone(level.getBlockState(p.above()))) ceil = p;
        }
        if (floor == null && ceil == null) return false;

        if (floor != null && rand.nextFloat() < 0.78f) {
            int h = 3 + rand.nextInt(6);
            for (int i = 0; i < h; i++) {
                // Radius tapers upward: for h = 8, i = 0 gives 9 / 3 = 3, capped to 2; i = 5 gives
                // 1; i = 7 gives 0, a single cell that may or may not fill.
                int r = Math.max(0, (h - i + 1) / 3);
                blob(level, floor.above(i), Math.min(2, r), rand);
            }
        }
        if (ceil != null && rand.nextFloat() < 0.62f) {
            int h = 2 + rand.nextInt(5);
            for (int i = 0; i < h; i++) {
                // Uses (h - i) / 3, so for h = 6 the top layer gets radius 2 and the last two
                // layers 0.
                int r = Math.max(0, (h - i) / 3);
                blob(level, ceil.below(i), Math.min(2, r), rand);
            }
        }
        // True whenever a floor or ceiling was found, even if neither chance roll built anything.
        return true;
    }
}
