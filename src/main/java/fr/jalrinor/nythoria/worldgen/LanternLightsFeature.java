/*
 * Scatters forgotten-lantern decorations through a chunk. place skips ruin chunks and two in five
 * of the rest, then makes one to three attempts at random floor columns. Each attempt picks a
 * chain-hung lantern (40%), a wall post topped by a lantern (40%) or a stone cairn (20%). The
 * three static builders test their own cells first and return without writing when blocked.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Forgotten lanterns: hanging from a cavern ceiling (chain + lantern),
 * a wall post topped with a lantern, or a small stone cairn.
 */
public class LanternLightsFeature extends Feature<NoneFeatureConfiguration> {
    public LanternLightsFeature(Codec<NoneFeatureConfiguration> codec) { super(codec); }

    /**
     * HANGING is true for a lantern below a chain and false for one standing on a block.
     */
    static BlockState lantern(boolean hanging) {
        return NythoriaBlocks.FORGOTTEN_LANTERN.get().defaultBlockState()
                .setValue(LanternBlock.HANGING, hanging);
    }

    private static boolean free(WorldGenLevel level, BlockPos pos) { return ForgottenGen.freeSpace(level.getBlockState(pos)); }

    /** Vertically stacked wall columns ("hauteurs variables") topped by a floor lantern. */
    static void post(WorldGenLevel level, BlockPos base, RandomSource random) {
        // h is 1 or 2 wall blocks. All h cells and the lantern cell above must be free before
        // anything is written, so a post is built whole or not at all.
        int h = 1 + random.nextInt(2);
        for (int i = 0; i < h; i++) if (!free(level, base.above(i))) return;
        if (!free(level, base.above(h))) return;
        for (int i = 0; i < h; i++) {
            level.setBlock(base.above(i), NythoriaBlocks.FORGOTTEN_BRICK_WALL.get().defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        level.setBlock(base.above(h), lantern(false), Block.UPDATE_CLIENTS);
    }

    /** A lantern hanging from the ceiling on a short chain ("hauteurs variables"). */
    static void hanging(WorldGenLevel level, BlockPos ceiling, RandomSource random) {
        // The chain is 1 to 5 blocks, with the lantern at ceiling.below(length). Cells below(0)
        // through below(length) must be plain air, a stricter test than the free check used by
        // posts and cairns.
        int length = 1 + random.nextInt(5);
        for (int i = 0; i <= length; i++) if (!level.getBlockState(ceiling.below(i)).isAir()) return;
        for (int i = 0; i < length; i++) {
            level.setBlock(ceiling.below(i), Blocks.CHAIN.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        level.setBlock(ceiling.below(length), lantern(true), Block.UPDATE_CLIENTS);
    }

    /**
     * Cobblestone goes at base, then three picks in the 3×3 around it on the same level. A pick
     * may repeat or land on base. Each pick is placed only if free and resting on a non-air block.
     * A lantern tops base if the cell above is still free.
     */
    static void cairn(WorldGenLevel level, BlockPos base, RandomSource random) {
        BlockState cobblestone = NythoriaBlocks.FORGOTTEN_COBBLESTONE.get().defaultBlockState();
        if (!free(level, base) || !free(level, base.above())) return;
        level.setBlock(base, cobblestone, Block.UPDATE_CLIENTS);
        for (int i = 0; i < 3; i++) {
            BlockPos p = base.offset(random.nextInt(3) - 1, 0, random.nextInt(3) - 1);
            if (free(level, p) && !level.getBlockState(p.below()).isAir()) {
                level.setBlock(p, random.nextBoolean() ? cobblestone : NythoriaBlocks.CRACKED_FORGOTTEN_BRICKS.get().defaultBlockState(),
                        Block.UPDATE_CLIENTS);
            }
        }
        if (free(level, base.above())) level.setBlock(base.above(), lantern(false), Block.UPDATE_CLIENTS);
    }

    /** Hanging lanterns, posts and cairns, skipped in ruin chunks. */
    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();
        // The chunk's minimum corner. The >> 4 below turns it back into chunk coordinates for the
        // ruin test.
        int baseX = Math.floorDiv(origin.getX(), 16) * 16;
        int baseZ = Math.floorDiv(origin.getZ(), 16) * 16;
        if (ProceduralRuinsFeature.isRuinChunk(baseX >> 4, baseZ >> 4)) return false;
        if (random.nextInt(5) < 2) return false; // skips 2 in 5 chunks
        boolean placed = false;
        // n is 1 to 3 and is drawn once, when the loop starts.
        for (int i = 0, n = 1 + random.nextInt(3); i < n; i++) {
            int x = baseX + 2 + random.nextInt(12);
            int z = baseZ + 2 + random.nextInt(12);
            BlockPos ground = ForgottenGen.floor(level, x, z);
            if (ground == null) continue;
            // r 0–3 gives a hanging lantern, 4–7 a post, 8–9 a cairn.
            int r = random.nextInt(10);
            if (r < 4) {
                BlockPos ceiling = ForgottenGen.ceiling(level, ground, 40);
                // Requires more than 6 blocks between ground and ceiling. The longest drop, five
                // chain blocks plus the lantern, uses six cells.
                if (ceiling != null && ceiling.getY() - ground.getY() > 6) { hanging(level, ceiling, random); placed = true; }
            } else if (r < 8) {
                post(level, ground, random); placed = true;
            } else {
                cairn(level, ground, random); placed = true;
            }
        }
        return placed;
    }
}
