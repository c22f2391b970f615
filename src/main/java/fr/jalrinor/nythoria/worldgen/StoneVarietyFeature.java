/*
 * Turns part of the exposed surface of forgotten stone in one chunk into five stone variants.
 * place scans every column from 5 blocks above the build floor to 5 below the build ceiling. It
 * keeps only plain forgotten stone with at least one air neighbour and asks blob for a value that
 * picks the variant, so whole 4x4x4 cells change together.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class StoneVarietyFeature extends Feature<NoneFeatureConfiguration> {

    public StoneVarietyFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    // Blocky, deterministic 0..1 noise over cells of the given size.
    private static double blob(int x, int y, int z, int scale, long salt) {
        // Hashes the cell coordinates with the salt and scales the top 53 bits to [0, 1). Every
        // block in one scale-sized cell gets the same value, and no world seed enters, so the
        // pattern is identical in every world. floorDiv puts x = -1 in cell -1 rather than 0.
        long h = (Math.floorDiv(x, scale) * 341873128712L)
                ^ (Math.floorDiv(y, scale) * 42317861L)
                ^ (Math.floorDiv(z, scale) * 132897987541L)
                ^ salt;
        h = (h ^ (h >>> 33)) * -49064778989728563L;
        h = h ^ (h >>> 33);
        return (h >>> 11) * (1.0 / (1L << 53));
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        int baseX = Math.floorDiv(ctx.origin().getX(), 16) * 16;
        int baseZ = Math.floorDiv(ctx.origin().getZ(), 16) * 16;
        Block stone = NythoriaBlocks.FORGOTTEN_STONE.get();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean placed = false;

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = level.getMinBuildHeight() + 5; y < level.getMaxBuildHeight() - 5; y++) {
                    pos.set(baseX + x, y, baseZ + z);
                    if (!level.getBlockState(pos).is(stone)) continue;
                    // only stone with at least one face open to air
                    if (!level.isEmptyBlock(pos.above()) && !level.isEmptyBlock(pos.below())
                            && !level.isEmptyBlock(pos.north()) && !level.isEmptyBlock(pos.south())
                            && !level.isEmptyBlock(pos.east()) && !level.isEmptyBlock(pos.west())) continue;

                    double n = blob(pos.getX(), pos.getY(), pos.getZ(), 4, 4211L);
                    BlockState repl = null;
                    // Bands of n: below 0.10 dark (10%), then fractured to 0.17, weathered to
                    // 0.23, banded to 0.28 and pale to 0.31, while the other 69% stays plain; n =
                    // 0.20 gives weathered.
                    if (n < 0.10) {
                        repl = NythoriaBlocks.DARK_FORGOTTEN_STONE.get().defaultBlockState();
                    } else if (n < 0.17) {
                        repl = NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get().defaultBlockState();
                    } else if (n < 0.23) {
                        repl = NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get().defaultBlockState();
                    } else if (n < 0.28) {
                        repl = NythoriaBlocks.BANDED_FORGOTTEN_STONE.get().defaultBlockState();
                    } else if (n < 0.31) {
                        repl = NythoriaBlocks.PALE_FORGOTTEN_STONE.get().defaultBlockState();
                    }
                    if (repl != null) {
                        level.setBlock(pos, repl, Block.UPDATE_CLIENTS);
                        placed = true;
                    }
                }
            }
        }
        // True when at least one block was swapped.
        return placed;
    }
}
