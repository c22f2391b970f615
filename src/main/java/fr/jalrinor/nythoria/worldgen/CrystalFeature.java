/*
 * Grows yellow crystal and amethyst on exposed forgotten stone inside the chunk's forgotten band.
 * Two passes share the same random-walk search. Each attempt picks a random cell and steps
 * straight up or down until the cell is supporting stone, a random face opens onto air, and at
 * least two neighbours support it. The membrane pass turns that stone into a crystal block or
 * budding crystal and attaches growths. The amethyst pass attaches one amethyst bud or cluster.
 * All checks are clipped to the 16×16 columns starting at the origin.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.block.YellowCrystalGrowthBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Crystal growth within the forgotten band: yellow crystal skins with growths and
 * amethyst clusters attached to forgotten stone faces.
 */
public class CrystalFeature extends Feature<NoneFeatureConfiguration> {
    public CrystalFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    /**
     * Bounds are inclusive on both ends.
     */
    private boolean insideChunk(BlockPos pos, int minX, int maxX, int minZ, int maxZ) {
        return pos.getX() >= minX && pos.getX() <= maxX && pos.getZ() >= minZ && pos.getZ() <= maxZ;
    }

    /**
     * Counts how many of the six neighbours are forgotten supports. Neighbours outside the chunk
     * never count, so stone at the chunk edge needs its supports inward or vertical.
     */
    private int solidForgottenNeighbours(WorldGenLevel level, BlockPos pos, int minX, int maxX, int minZ, int maxZ) {
        int count = 0;
        for (Direction dir : Direction.values()) {
            BlockPos neighbor = pos.relative(dir);
            if (!insideChunk(neighbor, minX, maxX, minZ, maxZ)) continue;
            if (forgottenSupport(level.getBlockState(neighbor))) count++;
        }
        return count;
    }

    /**
     * The yellow crystal block counts as support, but budding crystal does not.
     */
    private boolean forgottenSupport(BlockState state) {
        return state.is(NythoriaBlocks.FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.DARK_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.PALE_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.BANDED_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.FORGOTTEN_MOSSY_STONE.get())
                || state.is(NythoriaBlocks.FORGOTTEN_COBBLESTONE.get())
                || state.is(NythoriaBlocks.FORGOTTEN_MOSSY_COBBLESTONE.get())
                || state.is(NythoriaBlocks.YELLOW_CRYSTAL_BLOCK.get());
    }

    /**
     * Writes only into air backed by a crystal or budding block. Tier 2 or more gives a large
     * growth one time in three and a cluster otherwise; tier 1 gives a medium growth and tier 0 a
     * bud. The growth faces away from its backing block.
     */
    private boolean placeYellow(WorldGenLevel level, BlockPos pos, Direction facing, RandomSource rng, int tier) {
        BlockPos behind = pos.relative(facing.getOpposite());
        if (!level.getBlockState(pos).isAir()) return false;
        if (!(level.getBlockState(behind).is(NythoriaBlocks.YELLOW_CRYSTAL_BLOCK.get())
                || level.getBlockState(behind).is(NythoriaBlocks.BUDDING_YELLOW_CRYSTAL.get()))) {
            return false;
        }
        BlockState state = (tier >= 2
                ? (rng.nextInt(3) == 0 ? NythoriaBlocks.YELLOW_CRYSTAL_LARGE.get() : NythoriaBlocks.YELLOW_CRYSTAL_CLUSTER.get())
                : tier == 1
                ? NythoriaBlocks.YELLOW_CRYSTAL_MEDIUM.get()
                : NythoriaBlocks.YELLOW_CRYSTAL_BUD.get()).defaultBlockState()
                .setValue(YellowCrystalGrowthBlock.FACING, facing);
        level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        return true;
    }

    /**
     * Amethyst odds are 22% cluster, 26% large bud, 27% medium bud and 25% small bud, always
     * facing away from the support and not waterlogged.
     */
    private boolean placeAmethyst(WorldGenLevel level, BlockPos pos, Direction facing, RandomSource rng) {
        BlockPos behind = pos.relative(facing.getOpposite());
        if (!level.getBlockState(pos).isAir()) return false;
        if (!forgottenSupport(level.getBlockState(behind))) return false;
        BlockState state;
        float r = rng.nextFloat();
        if (r < 0.22F) {
            state = Blocks.AMETHYST_CLUSTER.defaultBlockState();
        } else if (r < 0.48F) {
            state = Blocks.LARGE_AMETHYST_BUD.defaultBlockState();
        } else if (r < 0.75F) {
            state = Blocks.MEDIUM_AMETHYST_BUD.defaultBlockState();
        } else {
            state = Blocks.SMALL_AMETHYST_BUD.defaultBlockState();
        }
        level.setBlock(pos, state.setValue(AmethystClusterBlock.FACING, facing)
                .setValue(AmethystClusterBlock.WATERLOGGED, false), Block.UPDATE_CLIENTS);
        return true;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource rng = context.random();
        BlockPos pos = context.origin();
        boolean changed = false;

        // band[0] and band[1] act as the lowest and highest Y, each clamped to two blocks inside
        // the build limits.
        int[] band = ForgottenBand.of(level, pos.getX() + 8, pos.getZ() + 8);
        if (band == null) return false;
        int minY = Math.max(level.getMinBuildHeight() + 2, band[0]);
        int maxY = Math.min(level.getMaxBuildHeight() - 2, band[1]);
        int chunkX = pos.getX();
        int chunkZ = pos.getZ();
        int minX = chunkX;
        int maxX = chunkX + 15;
        int minZ = chunkZ;
        int maxZ = chunkZ + 15;

        // Membrane pass: turn forgotten stone faces into yellow crystal skins with growths.
        for (int membrane = 0; membrane < 7; membrane++) {
            int x = minX + rng.nextInt(16);
            // Math.max keeps the nextInt bound positive when the clamped band is empty or
            // inverted; y is then always minY.
            int y = minY + rng.nextInt(Math.max(1, maxY - minY + 1));
            int z = minZ + rng.nextInt(16);
            BlockPos current = new BlockPos(x, y, z);

            // Random vertical walk until an exposed forgotten stone face is found.
            for (int step = 0; step < 28; step++) {
                // A fresh random face is tried at every step.
                Direction facing = Direction.values()[rng.nextInt(Direction.values().length)];
                BlockPos slotPos = current.relative(facing);
                // Stone that is already a crystal block is excluded, so a membrane never re-skins
                // an existing one.
                if (insideChunk(slotPos, minX, maxX, minZ, maxZ)
                        && forgottenSupport(level.getBlockState(current))
                        && !level.getBlockState(current).is(NythoriaBlocks.YELLOW_CRYSTAL_BLOCK.get())
                        && level.getBlockState(slotPos).isAir()
                        && solidForgottenNeighbours(level, current, minX, maxX, minZ, maxZ) >= 2) {
                    // One membrane in eight becomes budding crystal.
                    BlockState block = rng.nextInt(8) == 0
                            ? NythoriaBlocks.BUDDING_YELLOW_CRYSTAL.get().defaultBlockState()
                            : NythoriaBlocks.YELLOW_CRYSTAL_BLOCK.get().defaultBlockState();
                    level.setBlock(current, block, Block.UPDATE_CLIENTS);
                    changed = true;

                    float r = rng.nextFloat();
                    // Tier odds for the main growth are 28% tier 2, 36% tier 1 and 36% tier 0.
                    int tier = r < 0.28F ? 2 : r < 0.64F ? 1 : 0;
                    // The block behind slotPos is the crystal just placed, and the slot was
                    // checked as air, so this growth always succeeds.
                    changed |= placeYellow(level, slotPos, facing, rng, tier);

                    // The side loop also revisits the main slot, which is now filled, so
                    // placeYellow returns false there. Other sides get a growth with chance 0.28,
                    // medium 35% of the time and a bud otherwise.
                    for (Direction side : Direction.values()) {
                        BlockPos sidePos = current.relative(side);
                        if (insideChunk(sidePos, minX, maxX, minZ, maxZ) && rng.nextFloat() < 0.28F) {
                            changed |= placeYellow(level, sidePos, side, rng, rng.nextFloat() < 0.35F ? 1 : 0);
                        }
                    }
                    // One membrane per attempt.
                    break;
                }
                // The walk only moves vertically; x and z stay fixed for the whole attempt.
                current = current.offset(0, rng.nextBoolean() ? 1 : -1, 0);
                // Leaving the band ends the attempt with nothing placed.
                if (current.getY() < minY || current.getY() > maxY) break;
            }
        }

        // Amethyst pass: attach clusters to forgotten stone faces.
        for (int seed = 0; seed < 34; seed++) {
            // There are 34 amethyst attempts of up to 24 steps each, against 7 membrane attempts
            // of up to 28 steps.
            int x = minX + rng.nextInt(16);
            int y = minY + rng.nextInt(Math.max(1, maxY - minY + 1));
            int z = minZ + rng.nextInt(16);
            BlockPos current = new BlockPos(x, y, z);

            for (int step = 0; step < 24; step++) {
                Direction facing = Direction.values()[rng.nextInt(Direction.values().length)];
                BlockPos slotPos = current.relative(facing);
                // Unlike the membrane pass, crystal blocks placed just above are valid supports
                // here, so amethyst can grow from them.
                if (insideChunk(slotPos, minX, maxX, minZ, maxZ)
                        && forgottenSupport(level.getBlockState(current))
                        && solidForgottenNeighbours(level, current, minX, maxX, minZ, maxZ) >= 2
                        && level.getBlockState(slotPos).isAir()) {
                    // placeAmethyst repeats the air and support checks already passed, so it
                    // writes here; the walk then ends.
                    changed |= placeAmethyst(level, slotPos, facing, rng);
                    break;
                }
                current = current.offset(0, rng.nextBoolean() ? 1 : -1, 0);
                if (current.getY() < minY || current.getY() > maxY) break;
            }
        }

        return changed;
    }
}
