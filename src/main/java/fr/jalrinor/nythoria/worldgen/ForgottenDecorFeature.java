/*
 * Scatters small ruins of random masonry in the FORGOTTEN biome and places a group of crystal
 * crabs around each one. place first checks the biome at the origin, then picks a random column in
 * the 16 by 16 area from the origin and uses find to locate its floor. It builds one of three
 * layouts there. It then calls find again for each crab spawn. Blocks are only written into air,
 * and masonry supplies a random block for every placement.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.entity.CrystalCrab;
import fr.jalrinor.nythoria.entity.NythoriaEntities;
import fr.jalrinor.nythoria.entity.YellowCrystalCrab;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ForgottenDecorFeature extends Feature<NoneFeatureConfiguration> {

    public ForgottenDecorFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * Accepts only the six forgotten stone variants as ground, so crabs and ruins never sit on
     * masonry, including masonry this feature has just placed.
     */
    private boolean floor(WorldGenLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.is(NythoriaBlocks.FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.DARK_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.PALE_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.BANDED_FORGOTTEN_STONE.get());
    }

    /**
     * Scans downward from y = 2 to three blocks above the build floor and returns the air block
     * above the first floor block whose upper neighbour is air. Floors above y = 2 are never
     * found. Null means the column has no such floor. With a minimum build height of -64 the scan
     * covers y = 2 down to y = -61.
     */
    private BlockPos find(WorldGenLevel level, int x, int z) {
        for (int y = 2; y >= level.getMinBuildHeight() + 3; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (floor(level, pos) && level.getBlockState(pos.above()).isAir()) {
                return pos.above();
            }
        }
        return null;
    }

    /**
     * Each of the seven bricks, tiles and cobblestone variants has a 1 in 7 chance; roll 6 falls
     * through to the mossy cobblestone default.
     */
    private Block masonry(RandomSource random) {
        return switch (random.nextInt(7)) {
            case 0 -> NythoriaBlocks.FORGOTTEN_BRICKS.get();
            case 1 -> NythoriaBlocks.CRACKED_FORGOTTEN_BRICKS.get();
            case 2 -> NythoriaBlocks.RUINED_FORGOTTEN_BRICKS.get();
            case 3 -> NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get();
            case 4 -> NythoriaBlocks.FORGOTTEN_TILES.get();
            case 5 -> NythoriaBlocks.FORGOTTEN_COBBLESTONE.get();
            default -> NythoriaBlocks.FORGOTTEN_MOSSY_COBBLESTONE.get();
        };
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos pos = context.origin();
        // The biome is sampled only at the origin, so the chosen column may lie in another biome.
        if (!level.getBiome(pos).is(NythoriaBiomes.FORGOTTEN)) {
            return false;
        }

        // Each offset is 0..15 from the origin, not centred on it; returning false when no floor
        // exists places nothing at all.
        BlockPos base = find(level, pos.getX() + random.nextInt(16), pos.getZ() + random.nextInt(16));
        if (base == null) {
            return false;
        }

        // 0 is a pillar of 1 to 3 blocks, 1 is a low scattered wall, 2 is a two-post arch with a
        // lintel.
        int structure = random.nextInt(3);
        if (structure == 0) {
            int height = 1 + random.nextInt(3);
            for (int i = 0; i < height; i++) {
                if (level.getBlockState(base.above(i)).isAir()) {
                    // Only air is filled, so existing blocks are never overwritten. UPDATE_CLIENTS updates
                    // clients without neighbour updates.
                    level.setBlock(base.above(i), masonry(random).defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
            // A coin flip adds one block beside the pillar at ground level, one block toward +x.
            if (random.nextBoolean() && level.getBlockState(base.offset(1, 0, 0)).isAir()) {
                level.setBlock(base.offset(1, 0, 0), masonry(random).defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        } else if (structure == 1) {
            // The bound is re-rolled on every iteration
            for (int i = 0; i < 3 + random.nextInt(4); i++) {
                // The x offset runs from -2 upward with i, and each block is jittered by -1, 0 or
                // +1 on z, so a bound of 5 covers x -2..2. The floor check below keeps wall blocks
                // off other masonry and out of the air.
                BlockPos s = base.offset(i - 2, 0, random.nextInt(3) - 1);
                if (level.getBlockState(s).isAir() && floor(level, s.below())) {
                    level.setBlock(s, masonry(random).defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        } else {
            // The bound is re-rolled on every iteration
            for (int i = 0; i < 2 + random.nextInt(2); i++) {
                if (level.getBlockState(base.above(i)).isAir()) {
                    level.setBlock(base.above(i), masonry(random).defaultBlockState(), Block.UPDATE_CLIENTS);
                }
                BlockPos s = base.offset(2, i, 0);
                if (level.getBlockState(s).isAir()) {
                    level.setBlock(s, masonry(random).defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
            // The lintel spans the gap between the posts at x and x + 2, two blocks up, so it
            // rests on top of posts that are two blocks tall.
            BlockPos lintel = base.offset(1, 2, 0);
            if (level.getBlockState(lintel).isAir()) {
                level.setBlock(lintel, masonry(random).defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }

        // Aims for 3 or 4 crabs but gives up after 18 attempts, so fewer, or none, may appear
        // while the feature still returns true.
        int count = 3 + random.nextInt(2);
        int placed = 0;
        for (int attempt = 0; attempt < 18 && placed < count; attempt++) {
            // Crab columns lie within 5 blocks of the ruin on x and z, and each needs its own
            // floor found by find.
            BlockPos spawn = find(level, base.getX() + random.nextInt(11) - 5, base.getZ() + random.nextInt(11) - 5);
            if (spawn == null || !CrystalCrab.hasCrabClearance(level, spawn)) {
                continue;
            }
            // About 1 spawn in 30 is the yellow variant.
            Mob crab = random.nextInt(30) == 0
                    ? new YellowCrystalCrab(NythoriaEntities.YELLOW_CRYSTAL_CRAB.get(), level.getLevel())
                    : new CrystalCrab(NythoriaEntities.CRYSTAL_CRAB.get(), level.getLevel());
            // Centring the crab on the block and giving it a random yaw in 0..360 degrees gives
            // each crab its own heading; it counts as placed only if it fits without collision and
            // the level accepts it.
            crab.moveTo(spawn.getX() + 0.5D, spawn.getY(), spawn.getZ() + 0.5D, random.nextFloat() * 360.0F, 0.0F);
            if (level.noCollision(crab) && level.addFreshEntity(crab)) {
                placed++;
            }
        }
        return true;
    }
}
