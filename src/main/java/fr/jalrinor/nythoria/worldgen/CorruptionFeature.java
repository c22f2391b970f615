/*
 * Re-skins rock around a portal site during world generation and scatters crystals and floor
 * plants there. place gives up when the chunk has no forgotten band, the level is not the
 * overworld, or PortalSites finds no centre near the chunk middle; otherwise it visits each of the
 * chunk's 256 columns. Each column gets a smoothed weight from its horizontal distance to the
 * centre. That weight scales the chance of corrupting the block under the floor, the block below
 * that and the block above the ceiling, all through corrupt. The same weight then gates a crystal
 * or plant on the floor cell itself.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.ForgottenFloorPlantBlock;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.block.NythoriaEcoBlocks;
import fr.jalrinor.nythoria.structure.PortalSites;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Corrupts the floor, undersurface and ceiling around the nearest portal site
 * (strong at the centre, weak at the edges) and re-skins them with the dark
 * forgotten stones. Also places rare yellow crystals and floor flora near the centre.
 */
public class CorruptionFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Distance in blocks at which the weight falls to zero, so columns 120 or more blocks from the
     * centre are left alone.
     */
    private static final double RADIUS = 120.0;

    public CorruptionFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource rng = context.random();
        // Math.floorDiv rounds toward negative infinity, so an origin x of -1 gives a chunk start
        // of -16; plain division would give 0 and shift negative chunks.
        int chunkX = Math.floorDiv(context.origin().getX(), 16) * 16;
        int chunkZ = Math.floorDiv(context.origin().getZ(), 16) * 16;

        // The band lookup, like the portal search below, uses the chunk's middle column (start +
        // 8).
        if (ForgottenBand.of(level, chunkX + 8, chunkZ + 8) == null) return false;

        ServerLevel serverLevel = level.getLevel();
        if (serverLevel.dimension() != Level.OVERWORLD) return false;
        BiomeSource biomeSource = serverLevel.getChunkSource().getGenerator().getBiomeSource();
        Climate.Sampler sampler = serverLevel.getChunkSource().randomState().sampler();
        // Only the seed, the biome source, a noise-biome lookup bound to this level's climate
        // sampler, the minimum build height and the chunk middle are passed to the portal search.
        BlockPos centre = PortalSites.nearest(level.getSeed(), biomeSource, (x, y, z) ->
                biomeSource.getNoiseBiome(x, y, z, sampler), level.getMinBuildHeight(), chunkX + 8, chunkZ + 8);
        if (centre == null) return false;

        boolean changed = false;
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int x = chunkX + dx, z = chunkZ + dz;
                // The casts to double make the squares in floating point, so large coordinate
                // differences cannot overflow int.
                double dist = Math.sqrt((double) (x - centre.getX()) * (x - centre.getX())
                        + (double) (z - centre.getZ()) * (z - centre.getZ()));
                // Linear falloff: distance 0 gives 1, distance 60 gives 0.5, and distance 120 or
                // more gives 0 or less.
                double w = 1.0 - dist / RADIUS; // strong at centre, weak at edges
                if (w <= 0.0) continue;
                // Smoothstep 3w² − 2w³ keeps 0, 0.5 and 1 fixed but bends the curve. Distance 30
                // gives a linear 0.75 and a smoothed 0.84375; distance 90 gives 0.25 and 0.15625.
                w = w * w * (3.0 - 2.0 * w);

                BlockPos floor = ForgottenGen.floor(level, x, z);
                if (floor == null) continue;

                // At full weight the floor block is tried with chance 0.9, the undersurface with
                // 0.5 and the roof with 0.7. corrupt still refuses blocks that are not rock,
                // gravel, ash moss or soil, and changed becomes true only when it writes.
                if (rng.nextDouble() < w * 0.9) changed |= corrupt(level, floor.below(), w, rng); // floor
                if (rng.nextDouble() < w * 0.5) changed |= corrupt(level, floor.below(2), w, rng); // undercorruption
                // A null ceiling skips only the roof step; the crystal and plant steps still run.
                BlockPos ceiling = ForgottenGen.ceiling(level, floor, 40);
                if (ceiling != null && rng.nextDouble() < w * 0.7) changed |= corrupt(level, ceiling.above(), w, rng); // roof
                // yellow crystals are rare and mostly at centre
                if (w > 0.55 && level.getBlockState(floor).isAir() && rng.nextDouble() < (w - 0.55) * 0.09) {
                    // Crystal chance is zero up to weight 0.55 and rises linearly from there,
                    // reaching (1 − 0.55) × 0.09 = 0.0405 at the centre; the floor cell must be
                    // air.
                    BlockState crystal = NythoriaBlocks.YELLOW_CRYSTAL_CLUSTER.get().defaultBlockState();
                    // FACING is set only if the state has it, since setValue on a missing property
                    // would throw.
                    if (crystal.hasProperty(BlockStateProperties.FACING)) {
                        crystal = crystal.setValue(BlockStateProperties.FACING, Direction.UP);
                    }
                    // If the cluster cannot survive at this spot, nothing is placed and the column
                    // falls through to the plant roll.
                    if (crystal.canSurvive(level, floor)) {
                        level.setBlock(floor, crystal, Block.UPDATE_CLIENTS);
                        changed = true;
                        // Ends this column, so a placed crystal never also draws the plant roll.
                        continue;
                    }
                }
                // Rare floor flora (oblivion eye or purple roots) on the bare floor,
                // denser near the centre.
                if (level.getBlockState(floor).isAir() && rng.nextDouble() < w * w * 0.06) {
                    // One in three is an oblivion eye.
                    ForgottenFloorPlantBlock plant = rng.nextInt(3) == 0
                            ? NythoriaEcoBlocks.OBLIVION_EYE.get()
                            : NythoriaBlocks.FORGOTTEN_ROOT_PURPLE.get();
                    // Plant chance is w² × 0.06, so 0.06 at the centre and 0.015 at weight 0.5. A
                    // plant that fails canSurvive is silently dropped.
                    BlockState st = plant.defaultBlockState();
                    if (st.canSurvive(level, floor)) { level.setBlock(floor, st, Block.UPDATE_CLIENTS); changed = true; }
                }
            }
        }
        // True if any corrupt call, crystal or plant wrote a block in this chunk.
        return changed;
    }

    /** Re-skins a rock/soil block with a dark forgotten stone, picked at random; runed blocks only near the centre. */
    private static boolean corrupt(WorldGenLevel level, BlockPos pos, double w, RandomSource rng) {
        // Returns false without writing unless the current block is rock, forgotten gravel, ash
        // moss or forgotten soil, so callers only record real replacements.
        BlockState current = level.getBlockState(pos);
        if (!(ForgottenGen.rock(current)
                || current.is(NythoriaBlocks.FORGOTTEN_GRAVEL.get())
                || current.is(NythoriaEcoBlocks.ASH_MOSS_BLOCK.get())
                || current.is(NythoriaBlocks.FORGOTTEN_SOIL.get()))) return false;
        Block base;
        // One draw picks the stone. Above weight 0.75, r < 0.04 gives a runed block; otherwise r <
        // 0.45 and r ≥ 0.75 both give dark stone (70% in total) and 0.45 ≤ r < 0.75 gives
        // fractured stone (30%).
        double r = rng.nextDouble();
        if (w > 0.75 && r < 0.04) base = NythoriaBlocks.RUNED_FORGOTTEN_BLOCK.get();       // rare runic sill
        else if (r < 0.45)        base = NythoriaBlocks.DARK_FORGOTTEN_STONE.get();
        else if (r < 0.75)        base = NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get();
        else                      base = NythoriaBlocks.DARK_FORGOTTEN_STONE.get();
        // UPDATE_CLIENTS updates clients without triggering neighbour block updates.
        level.setBlock(pos, base.defaultBlockState(), Block.UPDATE_CLIENTS);
        // The caller ORs this into its changed flag.
        return true;
    }
}
