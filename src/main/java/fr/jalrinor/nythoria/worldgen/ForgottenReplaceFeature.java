/*
 * Rewrites the underground of a 16-by-16 block of columns starting at the feature origin, in two
 * passes. For each column with a Forgotten band from ForgottenBand.of, the first pass works from 8
 * blocks below to 8 blocks above the band: it turns host rock, gravel and vanilla ores into
 * Forgotten blocks, and turns lava and some water into stone or cave air. The second pass reads
 * one biome at the area's centre. For memory forest, forge or pale chasm it picks one seed block
 * by reservoir sampling and grows a short random walk of that biome's mod ore from it. The
 * constructor flags decide which passes run, and place returns whether any block was set.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Turns the rock, gravel, ores and fluids of the Forgotten band (plus a margin of 8 blocks above
 * and below) into their Forgotten counterparts, then places the biome-specific mod ores.
 */
public class ForgottenReplaceFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * When false, place skips the whole stone, gravel, ore and fluid pass; only the mod
     * ore pass can then run.
     */
    private final boolean replaceStone;
    /**
     * When false, place returns right after the stone pass, so no zaryth, fendrite or skraumium is
     * placed.
     */
    private final boolean modOres;

    // By default runs both the stone replacement pass and the mod ore pass.
    public ForgottenReplaceFeature(Codec<NoneFeatureConfiguration> codec) {
        this(codec, true, true);
    }

    /**
     * Lets a registration choose either pass alone; with both flags false, place sets nothing and
     * returns false.
     */
    public ForgottenReplaceFeature(Codec<NoneFeatureConfiguration> codec, boolean replaceStone, boolean modOres) {
        super(codec);
        this.replaceStone = replaceStone;
        this.modOres = modOres;
    }

    /**
     * True when at least one of the six face neighbours is any kind of air, including cave air;
     * ore seeds use it to require a visible cell, and skraumium uses its negation to require a
     * buried one.
     */
    private boolean exposed(WorldGenLevel level, BlockPos p) {
        for (Direction d : Direction.values()) {
            if (level.getBlockState(p.relative(d)).isAir()) return true;
        }
        return false;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource rand = ctx.random();
        BlockPos pos = ctx.origin();
        boolean any = false;

        // ===== stone replacement pass =====
        if (replaceStone) {
            // The offsets 0 to 15 are added to the raw origin, which is not rounded down to a
            // chunk corner first.
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    int wx = pos.getX() + x;
                    int wz = pos.getZ() + z;
                    int[] band = ForgottenBand.of(level, wx, wz);
                    // Columns without a band are left untouched by this pass.
                    if (band == null) continue;
                    int depth = 8;
                    // The 8-block margin is clamped to the build limits; e.g. a band of [-60, 40]
                    // in a level whose floor is -64 scans y -64 to 48.
                    int yMax = Math.min(level.getMaxBuildHeight() - 1, band[1] + depth);
                    for (int y = Math.max(level.getMinBuildHeight(), band[0] - depth); y <= yMax; y++) {
                        BlockPos target = new BlockPos(wx, y, wz);
                        BlockState state = level.getBlockState(target);
                        Block nb = null;
                        if (state.is(Blocks.LAVA)) {
                            boolean air = false;
                            for (Direction d : Direction.values()) {
                                BlockState ns = level.getBlockState(target.relative(d));
                                // Either air or water next to the lava hollows it; lava enclosed
                                // only by other blocks becomes plain Forgotten stone.
                                if (ns.isAir() || ns.is(Blocks.WATER)) { air = true; break; }
                            }
                            // lava: hollowed out when touching air or water, otherwise filled with stone
                            level.setBlock(target, air ? Blocks.CAVE_AIR.defaultBlockState()
                                    : NythoriaBlocks.FORGOTTEN_STONE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                            any = true;
                            continue;
                        } else if (state.is(Blocks.WATER)) {
                            // l'eau au contact de l'air est vidée ; 1/4 garde une source
                            boolean touchesAir = false;
                            // Neighbour reads see cells already rewritten earlier in this scan
                            // (lower y, earlier columns), so lava hollowed to cave air just below
                            // can make this water count as touching air.
                            for (Direction d : Direction.values()) {
                                if (level.getBlockState(target.relative(d)).isAir()) { touchesAir = true; break; }
                            }
                            // With touchesAir, nextInt(4) is non-zero three times in four, so
                            // about 75% of such water becomes cave air; the rest, and all enclosed
                            // water, falls through to the mapping below, matches nothing and
                            // stays.
                            if (touchesAir && rand.nextInt(4) != 0) {
                                level.setBlock(target, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                                any = true;
                                continue;
                            }
                        }
                        if (state.is(Blocks.STONE) || state.is(Blocks.DEEPSLATE) || state.is(Blocks.TUFF)
                                || ForgottenGen.foreignRock(state)) {
                            // roche hôte → variante aléatoire de pierre oubliée
                            float r = rand.nextFloat();
                            // Cumulative thresholds give fractured 5.5%, dark 5%, pale 5%,
                            // weathered 4%, banded 3% and plain Forgotten stone the remaining
                            // 77.5%; e.g. r = 0.12 falls in the pale range 0.105 to 0.155.
                            nb = r < 0.055 ? NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get()
                                    : r < 0.105 ? NythoriaBlocks.DARK_FORGOTTEN_STONE.get()
                                    : r < 0.155 ? NythoriaBlocks.PALE_FORGOTTEN_STONE.get()
                                    : r < 0.195 ? NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get()
                                    : r < 0.225 ? NythoriaBlocks.BANDED_FORGOTTEN_STONE.get()
                                    : NythoriaBlocks.FORGOTTEN_STONE.get();
                        } else if (state.is(Blocks.GRAVEL)) {
                            nb = NythoriaBlocks.FORGOTTEN_GRAVEL.get();
                        } else if (state.is(Blocks.COAL_ORE) || state.is(Blocks.DEEPSLATE_COAL_ORE)) {
                            // Stone and deepslate variants of each ore map to the same Forgotten
                            // ore.
                            nb = NythoriaBlocks.COAL_ORE.get();
                        } else if (state.is(Blocks.IRON_ORE) || state.is(Blocks.DEEPSLATE_IRON_ORE)) {
                            nb = NythoriaBlocks.IRON_ORE.get();
                        } else if (state.is(Blocks.COPPER_ORE) || state.is(Blocks.DEEPSLATE_COPPER_ORE)) {
                            nb = NythoriaBlocks.COPPER_ORE.get();
                        } else if (state.is(Blocks.GOLD_ORE) || state.is(Blocks.DEEPSLATE_GOLD_ORE)) {
                            nb = NythoriaBlocks.GOLD_ORE.get();
                        } else if (state.is(Blocks.REDSTONE_ORE) || state.is(Blocks.DEEPSLATE_REDSTONE_ORE)) {
                            nb = NythoriaBlocks.REDSTONE_ORE.get();
                        } else if (state.is(Blocks.LAPIS_ORE) || state.is(Blocks.DEEPSLATE_LAPIS_ORE)) {
                            nb = NythoriaBlocks.LAPIS_ORE.get();
                        } else if (state.is(Blocks.DIAMOND_ORE) || state.is(Blocks.DEEPSLATE_DIAMOND_ORE)) {
                            nb = NythoriaBlocks.DIAMOND_ORE.get();
                        } else if (state.is(Blocks.EMERALD_ORE) || state.is(Blocks.DEEPSLATE_EMERALD_ORE)) {
                            nb = NythoriaBlocks.EMERALD_ORE.get();
                        }
                        if (nb != null) {
                            // UPDATE_CLIENTS alone sends the change to clients but causes no neighbour
                            // block updates.
                            level.setBlock(target, nb.defaultBlockState(), Block.UPDATE_CLIENTS);
                            any = true;
                        }
                    }
                }
            }
        }
        // Without modOres, the result reflects the stone pass alone.
        if (!modOres) return any;

        // ===== mod ores =====
        // The biome is read inside the band at the chunk's centre: above and below it lie others.
        int[] centre = ForgottenBand.of(level, pos.getX() + 8, pos.getZ() + 8);
        // For a centre band of [20, 60] the biome is sampled at y 40; when the centre column has
        // no band, y 64 is used.
        Holder<Biome> biome = level.getBiome(new BlockPos(pos.getX() + 8, centre == null ? 64 : (centre[0] + centre[1]) / 2, pos.getZ() + 8));
        boolean memoryForest = biome.is(NythoriaBiomes.MEMORY_FOREST);
        boolean forge = biome.is(NythoriaBiomes.FORGE);
        boolean paleChasm = biome.is(NythoriaBiomes.PALE_CHASM);

        // zaryth (memory forest): a small cluster in forgotten stone exposed to air
        if (memoryForest && rand.nextInt(3) == 0) {
            // Runs in one memory forest placement in three; lastStone ends up as a uniformly
            // random exposed Forgotten stone within the band.
            BlockPos lastStone = null;
            int seen = 0;
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    int wx = pos.getX() + x;
                    int wz = pos.getZ() + z;
                    int[] band = ForgottenBand.of(level, wx, wz);
                    if (band == null) continue;
                    // The search keeps at least 4 blocks above the build floor and covers only the
                    // band itself, without the stone pass's 8-block margin.
                    int yMin = Math.max(level.getMinBuildHeight() + 4, band[0]);
                    for (int y = yMin; y <= band[1]; y++) {
                        BlockPos p = new BlockPos(wx, y, wz);
                        BlockState st = level.getBlockState(p);
                        // Same six variants that fendriteHost accepts.
                        boolean isStone = st.is(NythoriaBlocks.FORGOTTEN_STONE.get())
                                || st.is(NythoriaBlocks.DARK_FORGOTTEN_STONE.get())
                                || st.is(NythoriaBlocks.PALE_FORGOTTEN_STONE.get())
                                || st.is(NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get())
                                || st.is(NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get())
                                || st.is(NythoriaBlocks.BANDED_FORGOTTEN_STONE.get());
                        if (isStone && exposed(level, p)) {
                            seen++;
                            // Reservoir sampling: the k-th candidate takes over with chance 1/k,
                            // so after n candidates each holds the pick with chance 1/n; e.g. with
                            // 3, the first survives with 1/2 times 2/3 = 1/3.
                            if (rand.nextInt(seen) == 0) lastStone = p;
                        }
                    }
                }
            }
            if (lastStone != null) {
                BlockPos p = lastStone;
                // The walk takes 2 or 3 steps; each cell is re-checked, so a step onto buried
                // stone, air or ore already placed writes nothing, but the walk still moves on.
                int count = 2 + rand.nextInt(2);
                for (int i = 0; i < count; i++) {
                    BlockState s = level.getBlockState(p);
                    boolean isStone = s.is(NythoriaBlocks.FORGOTTEN_STONE.get())
                            || s.is(NythoriaBlocks.DARK_FORGOTTEN_STONE.get())
                            || s.is(NythoriaBlocks.PALE_FORGOTTEN_STONE.get())
                            || s.is(NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get())
                            || s.is(NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get())
                            || s.is(NythoriaBlocks.BANDED_FORGOTTEN_STONE.get());
                    if (isStone && exposed(level, p)) {
                        level.setBlock(p, NythoriaBlocks.ZARYTH_ORE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                        any = true;
                    }
                    // Direction.getRandom picks any of the six faces, so the walk can double back
                    // over its own cells.
                    p = p.relative(Direction.getRandom(rand));
                }
            }
        }
        // fendrite (forge): a cluster in exposed forgotten stone near the bottom of the band
        if (forge && rand.nextInt(4) == 0) {
            // Runs in one forge placement in four.
            BlockPos lastHost = null;
            int seen = 0;
            for (int x = 0; x < 16; x++) {
                for (int z = 0; z < 16; z++) {
                    int wx = pos.getX() + x;
                    int wz = pos.getZ() + z;
                    int[] band = ForgottenBand.of(level, wx, wz);
                    if (band == null) continue;
                    // Only the lowest 15 layers of the band are searched; e.g. a band of [30, 80]
                    // gives y 30 to 44, fewer when the band is thinner.
                    int yMax = Math.min(band[1], band[0] + 14);
                    int yMin = Math.max(level.getMinBuildHeight() + 4, band[0]);
                    for (int y = yMin; y <= yMax; y++) {
                        BlockPos p = new BlockPos(wx, y, wz);
                        BlockState st = level.getBlockState(p);
                        if (fendriteHost(st) && exposed(level, p)) {
                            seen++;
                            if (rand.nextInt(seen) == 0) lastHost = p;
                        }
                    }
                }
            }
            if (lastHost != null) {
                BlockPos p = lastHost;
                // 2 to 4 steps; unlike the seed, later cells need only be host stone and not
                // exposed, so the cluster can run into buried rock.
                int count = 2 + rand.nextInt(3);
                for (int i = 0; i < count; i++) {
                    BlockState s = level.getBlockState(p);
                    if (fendriteHost(s)) {
                        level.setBlock(p, NythoriaBlocks.FENDRITE_ORE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                        any = true;
                    }
                    p = p.relative(Direction.getRandom(rand));
                }
            }
        }
        // skraumium (pale chasm): buried nodes around the bottom of the band, never exposed to air
        if (paleChasm && rand.nextInt(3) == 0) {
            BlockPos lastHost = null;
            int seen = 0;
            // Only every second column on each axis is sampled, 64 columns in all.
            for (int x = 0; x < 16; x += 2) {
                for (int z = 0; z < 16; z += 2) {
                    int wx = pos.getX() + x;
                    int wz = pos.getZ() + z;
                    int[] band = ForgottenBand.of(level, wx, wz);
                    if (band == null) continue;
                    // The window runs from 12 below the band's bottom to 6 above it; cells 9 to 12
                    // below lie past the stone pass's 8-block margin and may still be vanilla
                    // stone, deepslate or tuff, which skraumiumHost also accepts.
                    int yMin = Math.max(level.getMinBuildHeight() + 4, band[0] - 12);
                    int yMax = Math.min(band[1], band[0] + 6);
                    for (int y = yMin; y <= yMax; y++) {
                        BlockPos p = new BlockPos(wx, y, wz);
                        BlockState st = level.getBlockState(p);
                        if (skraumiumHost(st) && !exposed(level, p)) {
                            seen++;
                            if (rand.nextInt(seen) == 0) lastHost = p;
                        }
                    }
                }
            }
            if (lastHost != null) {
                BlockPos p = lastHost;
                // 1 to 3 steps; every written cell must be host rock with no air neighbour, like
                // the seed.
                int count = 1 + rand.nextInt(3);
                for (int i = 0; i < count; i++) {
                    BlockState s = level.getBlockState(p);
                    if (skraumiumHost(s) && !exposed(level, p)) {
                        level.setBlock(p, NythoriaBlocks.SKRAUMIUM_ORE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                        any = true;
                    }
                    p = p.relative(Direction.getRandom(rand));
                }
            }
        }
        // True if either pass set at least one block.
        return any;
    }

    /**
     * Fendrite hosts plus vanilla stone, deepslate and tuff, which can remain below the stone
     * pass's reach.
     */
    private static boolean skraumiumHost(BlockState s) {
        return fendriteHost(s) || s.is(Blocks.STONE) || s.is(Blocks.DEEPSLATE) || s.is(Blocks.TUFF);
    }

    /**
     * Exactly the six Forgotten stone variants the stone pass can produce from host rock.
     */
    private static boolean fendriteHost(BlockState s) {
        return s.is(NythoriaBlocks.FORGOTTEN_STONE.get())
                || s.is(NythoriaBlocks.DARK_FORGOTTEN_STONE.get())
                || s.is(NythoriaBlocks.PALE_FORGOTTEN_STONE.get())
                || s.is(NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get())
                || s.is(NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get())
                || s.is(NythoriaBlocks.BANDED_FORGOTTEN_STONE.get());
    }
}
