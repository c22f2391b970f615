/*
 * Shared helpers for the forgotten-terrain features: block classifiers for native and foreign
 * stone, a vanilla-to-mod ore mapping, chunk-bounds tests and vertical scans for floors and
 * ceilings. floor relies on ForgottenBand.of to limit its scan to a vertical band, and ceiling
 * then measures headroom from a floor it returns. nearPortal and odds read the level's dimension,
 * so they must be given a level backed by a ServerLevel.
 */
package fr.jalrinor.nythoria.worldgen;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.structure.PortalSites;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

final class ForgottenGen {
    private ForgottenGen() {
    }

    /**
     * Counts as native rock: the forgotten stone family, mycelium, crystal dust stone, scorched
     * stone and basalt, dripstone, and vanilla stone, deepslate and tuff.
     */
    static boolean rock(BlockState state) {
        return state.is(NythoriaBlocks.FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.DARK_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.PALE_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.FORGOTTEN_MYCELIUM.get())
                || state.is(NythoriaBlocks.CRYSTAL_DUST_STONE.get())
                || state.is(NythoriaBlocks.SCORCHED_STONE.get())
                || state.is(NythoriaBlocks.SCORCHED_BASALT.get())
                || state.is(NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.BANDED_FORGOTTEN_STONE.get())
                || state.is(NythoriaBlocks.FORGOTTEN_DRIPSTONE.get())
                || state.is(Blocks.STONE)
                || state.is(Blocks.DEEPSLATE)
                || state.is(Blocks.TUFF);
    }

    static boolean foreignRock(BlockState state) {
        // Air and any block holding a fluid, waterlogged ones included, are rejected first.
        if (state.isAir() || !state.getFluidState().isEmpty()) {
            return false;
        }
        // Any block registered under the mod's own namespace is never treated as foreign, even
        // when it carries one of the stone tags below.
        if (BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace().equals("nythoria")) {
            return false;
        }
        return state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(Tags.Blocks.STONES)
                || state.is(Tags.Blocks.COBBLESTONES)
                || state.is(Blocks.COBBLED_DEEPSLATE)
                || state.is(Blocks.SMOOTH_BASALT)
                || state.is(Blocks.CALCITE)
                || state.is(Blocks.POLISHED_DEEPSLATE)
                || state.is(Blocks.DEEPSLATE_BRICKS)
                || state.is(Blocks.DEEPSLATE_TILES);
    }

    /**
     * Both the stone and deepslate forms of each vanilla ore map to the same mod ore in its
     * default state. Any other block, copper excluded from this list, yields null.
     */
    static BlockState forgottenOre(BlockState state) {
        if (state.is(Blocks.COAL_ORE) || state.is(Blocks.DEEPSLATE_COAL_ORE)) return NythoriaBlocks.COAL_ORE.get().defaultBlockState();
        if (state.is(Blocks.IRON_ORE) || state.is(Blocks.DEEPSLATE_IRON_ORE)) return NythoriaBlocks.IRON_ORE.get().defaultBlockState();
        if (state.is(Blocks.COPPER_ORE) || state.is(Blocks.DEEPSLATE_COPPER_ORE)) return NythoriaBlocks.COPPER_ORE.get().defaultBlockState();
        if (state.is(Blocks.GOLD_ORE) || state.is(Blocks.DEEPSLATE_GOLD_ORE)) return NythoriaBlocks.GOLD_ORE.get().defaultBlockState();
        if (state.is(Blocks.REDSTONE_ORE) || state.is(Blocks.DEEPSLATE_REDSTONE_ORE)) return NythoriaBlocks.REDSTONE_ORE.get().defaultBlockState();
        if (state.is(Blocks.LAPIS_ORE) || state.is(Blocks.DEEPSLATE_LAPIS_ORE)) return NythoriaBlocks.LAPIS_ORE.get().defaultBlockState();
        if (state.is(Blocks.DIAMOND_ORE) || state.is(Blocks.DEEPSLATE_DIAMOND_ORE)) return NythoriaBlocks.DIAMOND_ORE.get().defaultBlockState();
        if (state.is(Blocks.EMERALD_ORE) || state.is(Blocks.DEEPSLATE_EMERALD_ORE)) return NythoriaBlocks.EMERALD_ORE.get().defaultBlockState();
        return null;
    }

    /**
     * chunkX and chunkZ are block coordinates of the chunk's minimum corner, and the range is
     * half-open: with chunkX = 32, x 32..47 is inside and 48 is not.
     */
    static boolean inChunk(BlockPos pos, int chunkX, int chunkZ) {
        return pos.getX() >= chunkX && pos.getX() < chunkX + 16 && pos.getZ() >= chunkZ && pos.getZ() < chunkZ + 16;
    }

    /**
     * Returns the first air block, scanning from the top of the band down, that sits directly on
     * native rock. Null if the column has no band or no such spot. band[0] is the lowest y checked
     * and band[1] the highest, both inclusive.
     */
    static BlockPos floor(WorldGenLevel level, int x, int z) {
        int[] band = ForgottenBand.of(level, x, z);
        if (band == null) {
            return null;
        }
        for (int y = band[1]; y >= band[0]; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (level.getBlockState(pos).isAir() && rock(level.getBlockState(pos.below()))) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Steps upward from pos one block at a time up to maxDepth. The first non-air block decides
     * the result: if it is rock, the air block beneath it is returned, and otherwise null. Null is
     * also returned if every block in range is air. Example: pos at y = 10 with rock at y = 13
     * gives y = 12.
     */
    static BlockPos ceiling(WorldGenLevel level, BlockPos pos, int maxDepth) {
        for (int depth = 1; depth <= maxDepth; depth++) {
            BlockPos above = pos.above(depth);
            BlockState state = level.getBlockState(above);
            if (!state.isAir()) {
                return rock(state) ? above.below() : null;
            }
        }
        return null;
    }

    /**
     * Replaceable blocks such as plants count as free alongside air.
     */
    static boolean freeSpace(BlockState state) {
        return state.isAir() || state.canBeReplaced();
    }

    /**
     * Whether the given block column lies within the given radius of the nearest portal site.
     * Always false outside the Overworld.
     */
    public static boolean nearPortal(WorldGenLevel level, int x, int z, double radius) {
        if (level.getLevel().dimension() != Level.OVERWORLD) {
            return false;
        }
        ServerLevel serverLevel = level.getLevel();
        BiomeSource biomeSource = serverLevel.getChunkSource().getGenerator().getBiomeSource();
        Climate.Sampler climateSampler = serverLevel.getChunkSource().randomState().sampler();
        BlockPos portal = PortalSites.nearest(level.getSeed(), biomeSource,
                (qx, qy, qz) -> biomeSource.getNoiseBiome(qx, qy, qz, climateSampler),
                level.getMinBuildHeight(), x, z);
        // Compares squared distances as doubles so large coordinates cannot overflow int, and uses
        // strict less-than, so a column exactly at the radius is outside.
        return portal != null && (double) (portal.getX() - x) * (portal.getX() - x)
                + (double) (portal.getZ() - z) * (portal.getZ() - z) < radius * radius;
    }

    /**
     * In the Nythoria dimension the count is cut to a third (at least 1); elsewhere it is kept.
     */
    public static int odds(WorldGenLevel level, int overworldCount) {
        // Dividing by 3f keeps the fraction before rounding: 10 becomes 3, 5 becomes 2, and 1
        // would round to 0 but is raised to 1.
        return level.getLevel().dimension() == NythoriaBiomes.NYTHORIA
                ? Math.max(1, Math.round(overworldCount / 3f))
                : overworldCount;
    }
}
