/*
 * Dresses cave floors, ceilings and walls of one chunk with plants chosen by the biome at each
 * spot. place stops unless ForgottenBand finds a band at the chunk centre, then runs its passes in
 * a fixed order. Outside NYTHORIA, rock floors in noise patches first become moss, gravel or soil;
 * then come clumps and single plants, crystal reeds, hanging vine curtains and wall growth.
 * floorAt rereads the world on every call, so later passes see what earlier ones placed; zone
 * picks the plant set and pick draws from its weighted table.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.CrystalReedBlock;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.block.NythoriaEcoBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** The cave flora, dressed to suit each biome. */
public class VegetationFeature extends Feature<NoneFeatureConfiguration> {

    private enum Zone { FOREST, CRYSTAL, PALE, FORGE }

    public VegetationFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    private static Zone zone(WorldGenLevel level, BlockPos pos) {
        Holder<Biome> biome = level.getBiome(pos);
        if (biome.is(NythoriaBiomes.CRYSTAL_CAVERNS)) return Zone.CRYSTAL;
        if (biome.is(NythoriaBiomes.PALE_CHASM)) return Zone.PALE;
        if (biome.is(NythoriaBiomes.FORGE)) return Zone.FORGE;
        return Zone.FOREST;
    }

    /**
     * Tests the block at pos itself, not the one under it. Callers pass the block under a floor
     * spot, above a ceiling spot or beside a wall spot.
     */
    static boolean support(WorldGenLevel level, BlockPos pos) {
        BlockState below = level.getBlockState(pos);
        return ForgottenGen.rock(below)
                || below.is(NythoriaBlocks.FORGOTTEN_SOIL.get())
                || below.is(NythoriaEcoBlocks.ASH_MOSS_BLOCK.get())
                || below.is(NythoriaBlocks.FORGOTTEN_GRAVEL.get())
                || below.is(NythoriaBlocks.FORGOTTEN_MOSSY_STONE.get());
    }

    /** A weighted pick over alternating {block, weight} pairs. */
    private static Block pick(RandomSource random, Object[] menu) {
        // The weights must total more than 0, as nextInt needs a positive bound. The roll then
        // loses each weight in turn until it goes negative; in the forest table (total 97) a roll
        // of 60 leaves 40, then 10, then -15, giving GROUND_GROWTH_PURPLE.
        int total = 0;
        for (int i = 1; i < menu.length; i += 2) total += (int) menu[i];
        int roll = random.nextInt(total);
        for (int i = 0; i < menu.length; i += 2) {
            roll -= (int) menu[i + 1];
            if (roll < 0) return (Block) menu[i];
        }
        return (Block) menu[0];
    }

    /** Weighted floor plants of a zone. */
    private static Object[] floorTable(Zone zone) {
        // Each call builds a fresh array; totals are 97 forest, 98 crystal, 96 pale and 85 forge,
        // and a plant's chance is its weight over that total.
        return switch (zone) {
            case FOREST -> new Object[]{
                    NythoriaEcoBlocks.MEMORY_CAP_FUNGUS.get(), 20,
                    NythoriaBlocks.FORGOTTEN_GROWTH.get(), 30,
                    NythoriaBlocks.GROUND_GROWTH_PURPLE.get(), 25,
                    NythoriaBlocks.LUMINOUS_MUSHROOM_PURPLE.get(), 10,
                    NythoriaEcoBlocks.WATCHER_BULB.get(), 8,
                    NythoriaEcoBlocks.OBLIVION_EYE.get(), 4
            };
            case CRYSTAL -> new Object[]{
                    NythoriaEcoBlocks.CRISTELLE.get(), 35,
                    NythoriaBlocks.CRYSTAL_GRASS_GOLD.get(), 25,
                    NythoriaBlocks.FORGOTTEN_GROWTH_GOLD.get(), 15,
                    NythoriaBlocks.GROUND_GROWTH_GOLD.get(), 15,
                    NythoriaBlocks.LUMINOUS_MUSHROOM_GOLD.get(), 8
            };
            case PALE -> new Object[]{
                    NythoriaEcoBlocks.ASH_FERN.get(), 25,
                    NythoriaBlocks.FORGOTTEN_GROWTH_PALE.get(), 30,
                    NythoriaEcoBlocks.WATCHER_BULB.get(), 18,
                    NythoriaBlocks.FORGOTTEN_GROWTH_BLUE.get(), 15,
                    NythoriaEcoBlocks.OBLIVION_EYE.get(), 8
            };
            case FORGE -> new Object[]{
                    NythoriaBlocks.GROUND_GROWTH_GOLD.get(), 30,
                    NythoriaBlocks.FORGOTTEN_GROWTH_PALE.get(), 30,
                    NythoriaBlocks.LUMINOUS_MUSHROOM_GOLD.get(), 15,
                    NythoriaEcoBlocks.OBLIVION_EYE.get(), 10
            };
        };
    }

    /** Hanging vegetation native to a biome. */
    private static Block hanging(Zone zone, RandomSource random) {
        return switch (zone) {
            case FOREST -> NythoriaEcoBlocks.LANTERN_VINE.get();
            case CRYSTAL -> random.nextInt(3) == 0
                    ? NythoriaEcoBlocks.LANTERN_VINE.get()
                    : NythoriaBlocks.FORGOTTEN_VINES_GOLD.get();
            case PALE -> NythoriaBlocks.FORGOTTEN_VINES_BLUE.get();
            case FORGE -> NythoriaEcoBlocks.FORGER_ROOTS.get();
        };
    }

    /** The topmost open air spot atop a supporting floor, or null. */
    private static BlockPos floorAt(WorldGenLevel level, int x, int z) {
        int[] band = ForgottenBand.of(level, x, z);
        if (band == null) return null;
        // The scan runs from band[1] down to band[0], both included, so the highest qualifying
        // spot wins.
        for (int y = band[1]; y >= band[0]; y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (level.getBlockState(pos).isAir() && support(level, pos.below())) return pos;
        }
        return null;
    }

    private static boolean plant(WorldGenLevel level, BlockPos pos, Block plant) {
        if (!level.getBlockState(pos).isAir()) return false;
        // A double plant needs air at both heights or nothing is written. Support is not checked
        // here; callers pass floorAt spots.
        if (plant instanceof DoublePlantBlock) {
            if (!level.getBlockState(pos.above()).isAir()) return false;
            level.setBlock(pos, plant.defaultBlockState()
                    .setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_CLIENTS);
            level.setBlock(pos.above(), plant.defaultBlockState()
                    .setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_CLIENTS);
            return true;
        }
        level.setBlock(pos, plant.defaultBlockState(), Block.UPDATE_CLIENTS);
        return true;
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource random = ctx.random();
        int baseX = Math.floorDiv(ctx.origin().getX(), 16) * 16;
        int baseZ = Math.floorDiv(ctx.origin().getZ(), 16) * 16;
        // Only the centre column is tested; without a band there, no pass runs in this chunk.
        if (ForgottenBand.of(level, baseX + 8, baseZ + 8) == null) return false;
        boolean placed = false;
        boolean lush = level.getLevel().dimension() == NythoriaBiomes.NYTHORIA;

        // Outside Nythoria, noise patches recover rock floors: ash moss in the
        // forest, gravel in the pale chasm, soil in the crystal caverns.
        for (int x = 0; x < 16 && !lush; x++) {
            for (int z = 0; z < 16; z++) {
                int worldX = baseX + x;
                int worldZ = baseZ + z;
                double patch = noise(worldX, worldZ);
                // noise spans -1..1 and only 0.15 or more acts; pale and crystal need more (0.45,
                // 0.40), so they cover only part of that area, and the forge zone is never
                // changed.
                if (patch < 0.15) continue;
                BlockPos ground = floorAt(level, worldX, worldZ);
                if (ground == null) continue;
                Zone zone = zone(level, ground);
                BlockState under = level.getBlockState(ground.below());
                // Only rock is replaced; floors already of soil, moss, gravel or mossy stone stay.
                if (!ForgottenGen.rock(under)) continue;
                if (zone == Zone.FOREST) {
                    level.setBlock(ground.below(),
                            NythoriaEcoBlocks.ASH_MOSS_BLOCK.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                    placed = true;
                } else if (zone == Zone.PALE && patch > 0.45) {
                    level.setBlock(ground.below(),
                            NythoriaBlocks.FORGOTTEN_GRAVEL.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                    placed = true;
                } else if (zone == Zone.CRYSTAL && patch > 0.40) {
                    level.setBlock(ground.below(),
                            NythoriaBlocks.FORGOTTEN_SOIL.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                    placed = true;
                }
            }
        }

        // Clumps of growth.
        int clumps = lush ? 3 + random.nextInt(3) : 1 + random.nextInt(3);
        for (int i = 0; i < clumps; i++) {
            int cx = baseX + 2 + random.nextInt(12);
            int cz = baseZ + 2 + random.nextInt(12);
            BlockPos center = floorAt(level, cx, cz);
            if (center == null) continue;
            // The table comes from the centre's zone, so a clump keeps one plant set even across a
            // biome edge.
            Object[] menu = floorTable(zone(level, center));
            int stems = 4 + random.nextInt(7);
            for (int j = 0; j < stems; j++) {
                int x = cx + random.nextInt(7) - 3;
                int z = cz + random.nextInt(7) - 3;
                // Stems land within 3 blocks of the centre column; any outside the chunk are
                // dropped.
                if (x < baseX || x >= baseX + 16 || z < baseZ || z >= baseZ + 16) continue;
                BlockPos spot = floorAt(level, x, z);
                // Stems whose floor is more than 3 blocks above or below the centre's are dropped,
                // keeping a clump on one ledge.
                if (spot == null || Math.abs(spot.getY() - center.getY()) > 3) continue;
                placed |= plant(level, spot, pick(random, menu));
            }
        }

        // Scattered single plants.
        for (int i = 0; i < (lush ? 8 : 3); i++) {
            int x = baseX + random.nextInt(16);
            int z = baseZ + random.nextInt(16);
            BlockPos spot = floorAt(level, x, z);
            if (spot == null || random.nextFloat() >= 0.50f) continue;
            placed |= plant(level, spot, pick(random, floorTable(zone(level, spot))));
        }

        // Crystal reeds wherever the ground suits them.
        for (int x = baseX; x < baseX + 16; x++) {
            for (int z = baseZ; z < baseZ + 16; z++) {
                BlockPos ground = floorAt(level, x, z);
                // About 45% of columns with a floor try reeds; a spot already planted by earlier
                // passes is no longer air, so floorAt does not return it.
                if (ground == null || random.nextFloat() > 0.45f) continue;
                if (!CrystalReedBlock.validGround(level, ground.below())) continue;
                int height = 1 + random.nextInt(3);
                for (int y = 0; y < height; y++) {
                    if (!level.getBlockState(ground.above(y)).isAir()) break;
                    level.setBlock(ground.above(y),
                            NythoriaEcoBlocks.CRYSTAL_REED.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                    placed = true;
                }
            }
        }

        // Curtains of vine hanging from the ceiling.
        int curtains = random.nextFloat() < 0.6f ? (lush ? 2 + random.nextInt(3) : 1 + random.nextInt(2)) : 0;
        for (int i = 0; i < curtains; i++) {
            int cx = baseX + 2 + random.nextInt(12);
            int cz = baseZ + 2 + random.nextInt(12);
            BlockPos center = floorAt(level, cx, cz);
            if (center == null) continue;
            Block vine = hanging(zone(level, center), random);
            // The bound is redrawn on every pass: hangs 0 to 2 always run, hang 3 runs with chance
            // 3/4, 4 with 1/2 and 5 with 1/4, each once the one before has run.
            for (int j = 0; j < 3 + random.nextInt(4); j++) {
                // A centre 2 to 13 blocks in, moved by -2..2, keeps every hang inside the chunk's
                // columns.
                BlockPos spot = floorAt(level, cx + random.nextInt(5) - 2, cz + random.nextInt(5) - 2);
                if (spot == null) continue;
                BlockPos roof = ForgottenGen.ceiling(level, spot, 40);
                if (roof == null || !support(level, roof.above())) continue;
                int length = 2 + random.nextInt(5);
                // Vines start at roof and grow down through air for at most length blocks, never
                // lower than 3 above the floor spot; floor y 10, roof y 15 and length 6 give vines
                // at 15, 14 and 13.
                for (int y = 0; y < length && level.getBlockState(roof.below(y)).isAir()
                        && roof.below(y).getY() > spot.getY() + 2; y++) {
                    level.setBlock(roof.below(y), vine.defaultBlockState(), Block.UPDATE_CLIENTS);
                    placed = true;
                }
            }
        }

        // Wall growth against the first fully solid side: shelf lichen in the
        // forest and the forge, wall vines elsewhere.
        for (int attempt = 0; attempt < 6; attempt++) {
            int x = baseX + random.nextInt(16);
            int z = baseZ + random.nextInt(16);
            int[] band = ForgottenBand.of(level, x, z);
            if (band == null) continue;
            // A random height in the band, both ends included: 20..30 gives 20 + 0..10; max(1,
            // ...) keeps the bound positive if band[1] lies below band[0].
            BlockPos wall = new BlockPos(x, band[0] + random.nextInt(Math.max(1, band[1] - band[0] + 1)), z);
            if (!level.getBlockState(wall).isAir()) continue;
            Zone zone = zone(level, wall);
            // Two air blocks under the spot leave open space below the growth.
            if (!level.getBlockState(wall.below()).isAir()
                    || !level.getBlockState(wall.below(2)).isAir()) continue;
            // Faces are tried in the order Direction.Plane.HORIZONTAL yields them; the first whose
            // neighbour and the blocks above and below it all pass support is used, and the break
            // ends the search there.
            for (Direction face : Direction.Plane.HORIZONTAL) {
                BlockPos rock = wall.relative(face);
                if (!support(level, rock) || !support(level, rock.above())
                        || !support(level, rock.below())) continue;
                if (zone == Zone.FOREST || zone == Zone.FORGE) {
                    level.setBlock(wall, NythoriaEcoBlocks.SHELF_LICHEN.get().defaultBlockState()
                            .setValue(MultifaceBlock.getFaceProperty(face), true), Block.UPDATE_CLIENTS);
                    placed = true;
                } else {
                    // gold vines in the crystal caverns, plain ones (half the time) in the pale chasm
                    VineBlock vine = zone == Zone.CRYSTAL
                            ? NythoriaBlocks.FORGOTTEN_WALL_VINE_GOLD.get()
                            : NythoriaBlocks.FORGOTTEN_WALL_VINE.get();
                    if (zone == Zone.PALE && random.nextBoolean()) break;
                    level.setBlock(wall, vine.defaultBlockState()
                            .setValue(VineBlock.getPropertyForFace(face), true), Block.UPDATE_CLIENTS);
                    placed = true;
                }
                break;
            }
        }
        return placed;
    }

    // Smooth value noise in -1..1 over 11-block cells.
    private static double noise(int x, int z) {
        int size = 11;
        int cx = Math.floorDiv(x, size);
        int cz = Math.floorDiv(z, size);
        // Lattice points every 11 blocks get a value from h, and each block blends its cell's four
        // corners with smoothstep weights; x = 25 gives cx = 2 and u = 3/11, about 0.273, smoothed
        // to about 0.183.
        double u = (x - cx * size) / (double) size;
        double v = (z - cz * size) / (double) size;
        u = u * u * (3 - 2 * u);
        v = v * v * (3 - 2 * v);
        double top = h(cx, cz) + (h(cx + 1, cz) - h(cx, cz)) * u;
        double bottom = h(cx, cz + 1) + (h(cx + 1, cz + 1) - h(cx, cz + 1)) * u;
        return top + (bottom - top) * v;
    }

    private static double h(int x, int z) {
        // The top 53 bits of the mixed hash are scaled to [0, 1), then mapped to [-1, 1);
        // neighbouring cells share corners, so the noise has no seams.
        long n = (x * 341873128712L) ^ (z * 132897987541L) ^ 0x5DEECE66DL;
        n = (n ^ (n >>> 33)) * -49064778989728563L;
        n = (n ^ (n >>> 33)) * -4265267296055464877L;
        return 2 * ((n ^ (n >>> 33)) >>> 11) * (1.0 / (1L << 53)) - 1;
    }
}
