/*
 * Grows ore veins inside the forgotten stone band of a chunk. place snaps the origin to the chunk
 * corner and reads the band at the chunk centre. For each of seven ores it rolls a fixed number of
 * veins, each starting at a random column and at a height spread around the band. vein then walks
 * randomly and converts only forgotten stone to ore.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ForgottenOreFeature extends Feature<NoneFeatureConfiguration> {

    public ForgottenOreFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * Narrower than the other stone checks: only four forgotten stone variants can turn into ore.
     */
    private boolean stone(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.is(NythoriaBlocks.FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.DARK_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.PALE_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get());
    }

    /**
     * Each step converts the current block only if it is forgotten stone and then moves one block
     * in one of the six directions, so size limits steps, not ores placed. A start or step on a
     * chunk's edge column ends the walk before any write there, so edge columns never receive ore.
     */
    private void vein(WorldGenLevel level, RandomSource random, BlockPos pos, Block ore, int size) {
        int remaining = size;
        BlockPos cursor = pos;
        // Random walk that stops on reaching the chunk border
        while (remaining > 0 && (cursor.getX() & 15) != 0 && (cursor.getX() & 15) != 15
                && (cursor.getZ() & 15) != 0 && (cursor.getZ() & 15) != 15) {
            if (stone(level, cursor)) {
                level.setBlock(cursor, ore.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            cursor = cursor.relative(Direction.getRandom(random));
            remaining--;
        }
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        // floorDiv rounds negatives down, so x = -5 snaps to -16, the corner of its own chunk.
        BlockPos origin = new BlockPos(Math.floorDiv(context.origin().getX(), 16) * 16, context.origin().getY(),
                Math.floorDiv(context.origin().getZ(), 16) * 16);
        Block[] ores = new Block[]{
                NythoriaBlocks.COAL_ORE.get(), NythoriaBlocks.IRON_ORE.get(), NythoriaBlocks.GOLD_ORE.get(),
                NythoriaBlocks.REDSTONE_ORE.get(), NythoriaBlocks.LAPIS_ORE.get(), NythoriaBlocks.DIAMOND_ORE.get(),
                NythoriaBlocks.EMERALD_ORE.get()
        };
        // counts and sizes are indexed in step with ores: coal gets 5 veins of up to 10 steps,
        // emerald 1 vein of up to 4 steps, 26 veins in all.
        int[] counts = new int[]{5, 8, 3, 5, 2, 2, 1};
        int[] sizes = new int[]{10, 9, 7, 8, 6, 5, 4};
        int[] band = ForgottenBand.of(level, origin.getX() + 8, origin.getZ() + 8);
        if (band == null) {
            return false;
        }
        for (int typeIndex = 0; typeIndex < ores.length; typeIndex++) {
            for (int count = 0; count < counts[typeIndex]; count++) {
                // Heights span 6 blocks below to 6 above the band. With band [-40, -20] the bound
                // is 33 and y falls in -46..-14. The result is clamped to three blocks above the
                // build floor, and Math.max keeps the nextInt bound positive if the band is
                // inverted.
                int y = Math.max(level.getMinBuildHeight() + 3, band[0] - 6 + random.nextInt(Math.max(1, band[1] - band[0] + 13)));
                // A vein length of 2 + nextInt(size - 1) ranges from 2 up to the listed size, so
                // coal gets 2..10.
                vein(level, random,
                        new BlockPos(origin.getX() + random.nextInt(16), y, origin.getZ() + random.nextInt(16)),
                        ores[typeIndex], 2 + random.nextInt(sizes[typeIndex] - 1));
            }
        }
        return true;
    }
}
