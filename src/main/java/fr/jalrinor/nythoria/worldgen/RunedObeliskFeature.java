/*
 * Builds at most one stone obelisk per chunk on a cave floor. place skips ruin chunks and must
 * pass a random roll. It then needs a floor spot near the chunk middle with at least 7 blocks of
 * headroom, lays a brick dais with corner posts, and raises a shaft. One time in three the shaft
 * is cut short and a low arm runs out along one horizontal direction. Every write except the dais
 * goes through set, which keeps the obelisk inside the chunk and off occupied space.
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

public class RunedObeliskFeature extends Feature<NoneFeatureConfiguration> {

    public RunedObeliskFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * Writes only inside the chunk being decorated, and only where ForgottenGen.freeSpace accepts
     * the current block. UPDATE_CLIENTS sends the change to clients without neighbour updates.
     */
    private static void set(WorldGenLevel level, BlockPos pos, BlockState state, int baseX, int baseZ) {
        if (!ForgottenGen.inChunk(pos, baseX, baseZ) || !ForgottenGen.freeSpace(level.getBlockState(pos))) return;
        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource random = ctx.random();
        BlockPos origin = ctx.origin();
        int baseX = Math.floorDiv(origin.getX(), 16) * 16;
        int baseZ = Math.floorDiv(origin.getZ(), 16) * 16;

        // Chunk coordinates are passed, so no obelisk is built where that check reports a ruin
        // chunk.
        if (ProceduralRuinsFeature.isRuinChunk(baseX >> 4, baseZ >> 4)) return false;

        // Only a draw of 0 continues, one chance in whatever ForgottenGen.odds yields for 50.
        if (random.nextInt(ForgottenGen.odds(level, 50)) != 0) return false;

        int cx = baseX + 4 + random.nextInt(8);
        int cz = baseZ + 4 + random.nextInt(8);
        BlockPos center = ForgottenGen.floor(level, cx, cz);
        if (center == null) return false;

        BlockPos ceiling = ForgottenGen.ceiling(level, center, 40);
        // With no ceiling found within 40 blocks the room counts as 40 high; a floor at y 20 under
        // a ceiling at y 26 gives 6, too low to build.
        int roomHeight = ceiling == null ? 40 : ceiling.getY() - center.getY();
        if (roomHeight < 7) return false;

        BlockState brick = NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState();
        BlockState cracked = NythoriaBlocks.CRACKED_FORGOTTEN_BRICKS.get().defaultBlockState();
        BlockState chiseled = NythoriaBlocks.CHISELED_FORGOTTEN_STONE.get().defaultBlockState();
        BlockState column = NythoriaBlocks.FORGOTTEN_PILLAR.get().defaultBlockState();
        BlockState runed = NythoriaBlocks.RUNED_FORGOTTEN_BLOCK.get().defaultBlockState();

        // A 3x3 dais the obelisk stands on.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos step = center.offset(dx, -1, dz);
                // The dais is written with setBlock directly, so unlike set it replaces whatever
                // stands there and checks only that it lies in the chunk.
                if (ForgottenGen.inChunk(step, baseX, baseZ)) level.setBlock(step, brick, Block.UPDATE_CLIENTS);
                if (dx != 0 && dz != 0) {
                    // Corner posts on the dais, some of them cracked.
                    set(level, center.offset(dx, 0, dz), random.nextBoolean() ? brick : cracked, baseX, baseZ);
                }
            }
        }

        boolean branched = random.nextInt(3) == 0;
        // 6 to 10 blocks, capped at room height minus one, so the top block stays at least one
        // block under a found ceiling.
        int shaft = Math.min(roomHeight - 1, 6 + random.nextInt(5));
        // When branched, trunk is 2 to shaft-2 (shaft 8 gives 2 + 0..4), so the loop never reaches
        // the runed and cap rows; only an unbranched shaft gets them.
        int trunk = branched ? 2 + random.nextInt(Math.max(1, shaft - 3)) : shaft;

        for (int y = 0; y < trunk; y++) {
            BlockState state;
            if (y == 0) {
                state = chiseled;                 // the plinth above the dais
            } else if (y == shaft - 2) {
                state = runed;                    // a runed block near the top
            } else if (y == shaft - 1) {
                state = brick;                    // exposed stone cap
            } else {
                state = column;
            }
            // Unbranched shafts get a second runed block halfway up: shaft 8 gives chiseled at 0,
            // runed at 4 and 6, brick at 7 and pillar elsewhere.
            if (!branched && y == shaft / 2) state = runed;
            set(level, center.above(y), state, baseX, baseZ);
        }

        if (branched) {
            int face = random.nextInt(4);
            int sx = face == 0 ? 1 : face == 1 ? -1 : 0;
            int sz = face == 2 ? 1 : face == 3 ? -1 : 0;
            // The bound is redrawn on every pass, so steps 2 and 3 always run, step 4 runs with
            // chance 2/3 and step 5 then with chance 1/3.
            for (int extend = 2; extend < 4 + random.nextInt(3); extend++) {
                BlockPos tip = ForgottenGen.floor(level, center.getX() + sx * extend, center.getZ() + sz * extend);
                // Each arm block sits on the floor of its own column and is dropped where that
                // floor is more than 2 blocks above or below the centre.
                if (tip == null || Math.abs(tip.getY() - center.getY()) > 2) continue;
                set(level, tip, extend == 3 ? runed : column, baseX, baseZ);
            }
        }
        return true;
    }
}
