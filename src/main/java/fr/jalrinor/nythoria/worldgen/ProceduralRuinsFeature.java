/*
 * Builds one ruin per chosen chunk in an underground forgotten-stone layer. place() asks ruinChunk
 * whether this chunk is the pick for its 4x4-chunk region, then looks near the chunk's centre for
 * natural floor with findFloor and hands that spot to one of eleven builders, chosen by a
 * per-chunk hash. Every builder gets the chunk's X and Z bounds and passes them to each helper, so
 * inside can drop writes that fall outside the chunk. Trial spawners and vaults are set up by
 * saving their block entity to NBT, adding settings and loading it back. Golems and crabs are
 * spawned last, on whatever forgotten floor the ruin left bare.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.serialization.Codec;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.entity.CrystalCrab;
import fr.jalrinor.nythoria.entity.ForgottenGolem;
import fr.jalrinor.nythoria.entity.NythoriaEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.GrindstoneBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.storage.loot.LootTable;

// One chunk per 4x4-chunk region gets a forgotten ruin: a trial hall, vault
// sanctum, outpost, watchtower, crypt, camp, altar, forge, archives, arena or
// rune gate, with loot containers and trial spawners, seated on a forgotten
// stone floor and guarded by golems and crystal crabs.

public class ProceduralRuinsFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Loot table id given to every chest and barrel placed through container().
     */
    private static final ResourceKey<LootTable> RUIN_LOOT = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("nythoria", "chests/forgotten_ruin"));
    /**
     * Used only for the altar's cache chest beside its dais.
     */
    private static final ResourceKey<LootTable> OMINOUS_CACHE = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath("nythoria", "chests/forgotten_ominous_cache"));

    public ProceduralRuinsFeature(Codec<NoneFeatureConfiguration> pCodec) {
        super(pCodec);
    }

    /**
     * True for the seven natural forgotten stone and soil blocks. None of the blocks the builders
     * place here are in this list: tiles, bricks, cobblestone, mossy and chiseled stone are all
     * absent. So findFloor, and through it the golem and crab spawns, only settles on ground the
     * ruin left exposed, such as slab holes or bare floor beyond the slab.
     */
    private boolean floor(BlockState pState) {
        return pState.is(NythoriaBlocks.FORGOTTEN_STONE.get())
                || pState.is(NythoriaBlocks.FRACTURED_FORGOTTEN_STONE.get())
                || pState.is(NythoriaBlocks.DARK_FORGOTTEN_STONE.get())
                || pState.is(NythoriaBlocks.PALE_FORGOTTEN_STONE.get())
                || pState.is(NythoriaBlocks.WEATHERED_FORGOTTEN_STONE.get())
                || pState.is(NythoriaBlocks.BANDED_FORGOTTEN_STONE.get())
                || pState.is(NythoriaBlocks.FORGOTTEN_SOIL.get());
    }

    /**
     * Weighted pick for wall and rubble blocks from one roll in 0..99: cracked 18%, ruined 13%,
     * mossy 12%, cobblestone 14%, polished 9%, and plain bricks for the remaining 34%. For
     * example, a roll of 50 is past 43 but under 57, so it gives cobblestone.
     */
    private BlockState brick(RandomSource pRandom) {
        int vRoll = pRandom.nextInt(100);
        if (vRoll < 18) {
            return NythoriaBlocks.CRACKED_FORGOTTEN_BRICKS.get().defaultBlockState();
        }
        if (vRoll < 31) {
            return NythoriaBlocks.RUINED_FORGOTTEN_BRICKS.get().defaultBlockState();
        }
        if (vRoll < 43) {
            return NythoriaBlocks.FORGOTTEN_MOSSY_STONE.get().defaultBlockState();
        }
        if (vRoll < 57) {
            return NythoriaBlocks.FORGOTTEN_COBBLESTONE.get().defaultBlockState();
        }
        return vRoll < 66 ? NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState() : NythoriaBlocks.FORGOTTEN_BRICKS.get().defaultBlockState();
    }

    /**
     * Inclusive test on X and Z only; Y is never read, so column loops can pass any Y. place()
     * gives every builder the chunk's min and max X and Z, so this keeps each guarded write within
     * the chunk being decorated.
     */
    private boolean inside(BlockPos pPos, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        return pPos.getX() >= pZoneX && pPos.getX() <= pZoneXEnd && pPos.getZ() >= pZoneZ && pPos.getZ() <= pZoneZEnd;
    }

    /**
     * Picks one of eleven entity ids with equal odds of 1 in 11; a roll of 10 falls to the
     * default. spawnerAt writes the string straight into the trial spawner's NBT as the entity id.
     */
    private String mob(RandomSource pRandom) {
        return switch (pRandom.nextInt(11)) {
            case 0 -> "minecraft:spider";
            case 1 -> "minecraft:cave_spider";
            case 2 -> "minecraft:skeleton";
            case 3 -> "minecraft:zombie";
            case 4 -> "minecraft:stray";
            case 5 -> "minecraft:slime";
            case 6 -> "minecraft:silverfish";
            case 7 -> "minecraft:wither_skeleton";
            case 8 -> "minecraft:enderman";
            case 9 -> "minecraft:phantom";
            default -> "minecraft:husk";
        };
    }

    // Scatters traces fitting a mob around a position: cobwebs for spiders,
    // bone blocks for skeletons and strays, moss carpets for everything else.
    private void decorateForMob(WorldGenLevel pLevel, BlockPos pOrigin, String pMob, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        if (pMob.contains("spider")) {
            for (int vI = 0; vI < 7 + pRandom.nextInt(7); vI++) {
                BlockPos vPos = pOrigin.offset(pRandom.nextInt(9) - 4, 1 + pRandom.nextInt(3), pRandom.nextInt(9) - 4);
                if (inside(vPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd) && pLevel.getBlockState(vPos).isAir()) {
                    pLevel.setBlock(vPos, Blocks.COBWEB.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        } else if (!pMob.contains("skeleton") && !pMob.contains("stray")) {
            for (int vI = 0; vI < 3 + pRandom.nextInt(5); vI++) {
                BlockPos vPos = pOrigin.offset(pRandom.nextInt(9) - 4, 1, pRandom.nextInt(9) - 4);
                if (inside(vPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd) && pLevel.getBlockState(vPos).isAir()) {
                    pLevel.setBlock(vPos, Blocks.MOSS_CARPET.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        } else {
            for (int vI = 0; vI < 3 + pRandom.nextInt(4); vI++) {
                BlockPos vPos = pOrigin.offset(pRandom.nextInt(9) - 4, 1, pRandom.nextInt(9) - 4);
                if (inside(vPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd) && pLevel.getBlockState(vPos).isAir()) {
                    pLevel.setBlock(vPos, Blocks.BONE_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Places a trial spawner and configures it with a save and load round trip. The existing block
     * entity tag is saved, normal_config and ominous_config compounds are added to it, and the tag
     * is loaded back, so fields already in the tag stay unless they are overwritten here. Both
     * configs spawn only pMob, with weight 1. If no block entity is found after the write, no
     * config is applied.
     */
    private void trialSpawner(WorldGenLevel pLevel, BlockPos pPos, String pMob) {
        // UPDATE_CLIENTS sends the change to clients without neighbour updates. Every write in this class
        // uses it.
        pLevel.setBlock(pPos, Blocks.TRIAL_SPAWNER.defaultBlockState(), Block.UPDATE_CLIENTS);
        // The block entity is read only after setBlock, since placing the trial spawner block is
        // what creates it.
        BlockEntity vBe = pLevel.getBlockEntity(pPos);
        if (vBe != null) {
            CompoundTag vTag = vBe.saveWithFullMetadata(pLevel.registryAccess());

            CompoundTag vNormal = new CompoundTag();
            ListTag vPotentials = new ListTag();
            CompoundTag vPotential = new CompoundTag();
            CompoundTag vData = new CompoundTag();
            CompoundTag vEntity = new CompoundTag();
            vEntity.putString("id", pMob);
            vData.put("entity", vEntity);
            vPotential.put("data", vData);
            vPotential.putInt("weight", 1);
            vPotentials.add(vPotential);
            vNormal.put("spawn_potentials", vPotentials);
            vNormal.put("loot_tables_to_eject", weighted("minecraft:spawners/trial_chamber/key", "minecraft:spawners/trial_chamber/consumables"));
            vTag.put("normal_config", vNormal);

            CompoundTag vOminous = new CompoundTag();
            // The ominous config gets its own copy of the list, so the two configs hold separate
            // tag objects.
            vOminous.put("spawn_potentials", vPotentials.copy());
            // Ominous waves are set to 12 mobs in total with at most 4 alive at once; the normal
            // config sets no counts here.
            vOminous.putFloat("total_mobs", 12.0F);
            vOminous.putFloat("simultaneous_mobs", 4.0F);
            vOminous.put("loot_tables_to_eject", weighted("minecraft:spawners/ominous/trial_chamber/key", "minecraft:spawners/ominous/trial_chamber/consumables"));
            vOminous.putString("items_to_drop_when_ominous", "minecraft:spawners/trial_chamber/items_to_drop_when_ominous");
            vTag.put("ominous_config", vOminous);

            // Loading applies the edited tag to the live block entity, and setChanged marks it as
            // needing to be saved.
            vBe.loadWithComponents(vTag, pLevel.registryAccess());
            vBe.setChanged();
        }
    }

    /**
     * Builds a two-entry weighted list with pA at weight 3 and pB at weight 7. Each ejection
     * therefore draws the key table 30% of the time and consumables 70% of the time, or three and
     * seven times in ten draws on average.
     */
    private static ListTag weighted(String pA, String pB) {
        ListTag vList = new ListTag();
        CompoundTag vEntryA = new CompoundTag();
        vEntryA.putString("data", pA);
        vEntryA.putInt("weight", 3);
        vList.add(vEntryA);
        CompoundTag vEntryB = new CompoundTag();
        vEntryB.putString("data", pB);
        vEntryB.putInt("weight", 7);
        vList.add(vEntryB);
        return vList;
    }

    /**
     * Places a vault with its OMINOUS block state matching pOminous. Then, as in trialSpawner, it
     * saves the block entity tag, adds a config naming the key item (the ominous or plain trial
     * key, count 1) and the matching forgotten vault loot table, and loads the tag back. Unlike
     * container(), it does no zone check itself; each caller tests inside first.
     */
    private void vault(WorldGenLevel pLevel, BlockPos pPos, boolean pOminous) {
        pLevel.setBlock(pPos, Blocks.VAULT.defaultBlockState().setValue(BlockStateProperties.OMINOUS, pOminous), Block.UPDATE_CLIENTS);
        BlockEntity vBe = pLevel.getBlockEntity(pPos);
        if (vBe != null) {
            CompoundTag vTag = vBe.saveWithFullMetadata(pLevel.registryAccess());
            CompoundTag vConfig = new CompoundTag();
            CompoundTag vKey = new CompoundTag();
            vKey.putString("id", pOminous ? "minecraft:ominous_trial_key" : "minecraft:trial_key");
            vKey.putInt("count", 1);
            vConfig.put("key_item", vKey);
            vConfig.putString("loot_table", pOminous ? "nythoria:chests/forgotten_ominous_vault" : "nythoria:chests/forgotten_vault");
            vTag.put("config", vConfig);
            vBe.loadWithComponents(vTag, pLevel.registryAccess());
            vBe.setChanged();
        }
    }

    /**
     * The four zone arguments are, in order, min X, max X, min Z and max Z as inside reads them.
     * Wants 3 to 5 crabs and gives up after 24 candidate columns within 7
     * blocks of the origin. One crab in 20 is the yellow kind.
     */
    private void ruinCrabs(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        int vWanted = 3 + pRandom.nextInt(3);
        int vPlaced = 0;
        for (int vI = 0; vI < 24 && vPlaced < vWanted; vI++) {
            // nextInt(15) - 7 spans -7..7 on each axis. With the anchor 7 or 8 blocks into the
            // chunk, every candidate column stays within chunk columns 0 to 15.
            BlockPos vFloor = findFloor(pLevel, pOrigin.getX() + pRandom.nextInt(15) - 7, pOrigin.getZ() + pRandom.nextInt(15) - 7);
            if (vFloor != null && inside(vFloor, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd) && CrystalCrab.hasCrabClearance(pLevel, vFloor)) {
                Mob vCrab = pRandom.nextInt(20) == 0
                        ? NythoriaEntities.YELLOW_CRYSTAL_CRAB.get().create(pLevel.getLevel())
                        : NythoriaEntities.CRYSTAL_CRAB.get().create(pLevel.getLevel());
                if (vCrab != null) {
                    // vFloor is the air block on top of the floor, so its Y is where the crab's
                    // feet go; X and Z are centred on the block and the yaw is random.
                    vCrab.moveTo(vFloor.getX() + 0.5, vFloor.getY(), vFloor.getZ() + 0.5, pRandom.nextFloat() * 360.0F, 0.0F);
                    vCrab.finalizeSpawn(pLevel, pLevel.getCurrentDifficultyAt(vFloor), MobSpawnType.STRUCTURE, null);
                    // Persistence keeps these structure-placed mobs from despawning once players
                    // move away.
                    vCrab.setPersistenceRequired();
                    pLevel.addFreshEntity(vCrab);
                    vPlaced++;
                }
            }
        }
    }

    /**
     * Places two golems, or three with 65% odds, and gives up after 18 tries. Offsets are ±4..6 on
     * X and ±2..6 on Z, so no golem lands within three blocks of the anchor on X. findFloor
     * already guarantees air at the feet and one block above; this test adds a third air block for
     * the golem's height.
     */
    private void ruinGolems(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        int vWanted = 2 + (pRandom.nextFloat() < 0.65f ? 1 : 0);
        int vPlaced = 0;
        for (int vI = 0; vI < 18 && vPlaced < vWanted; vI++) {
            int vX = (pRandom.nextBoolean() ? 1 : -1) * (4 + pRandom.nextInt(3));
            int vZ = (pRandom.nextBoolean() ? 1 : -1) * (2 + pRandom.nextInt(5));
            BlockPos vFloor = findFloor(pLevel, pOrigin.getX() + vX, pOrigin.getZ() + vZ);
            if (vFloor != null && inside(vFloor, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)
                    && pLevel.getBlockState(vFloor).isAir() && pLevel.getBlockState(vFloor.above()).isAir() && pLevel.getBlockState(vFloor.above(2)).isAir()) {
                ForgottenGolem vGolem = NythoriaEntities.FORGOTTEN_GOLEM.get().create(pLevel.getLevel());
                if (vGolem != null) {
                    vGolem.moveTo(vFloor.getX() + 0.5, vFloor.getY(), vFloor.getZ() + 0.5, pRandom.nextFloat() * 360.0F, 0.0F);
                    vGolem.finalizeSpawn(pLevel, pLevel.getCurrentDifficultyAt(vFloor), MobSpawnType.STRUCTURE, null);
                    vGolem.setPersistenceRequired();
                    pLevel.addFreshEntity(vGolem);
                    vPlaced++;
                }
            }
        }
    }

    /**
     * Mixes two ints into a long using multiplies, xors and shifts. The result depends only on the
     * two arguments, so a given region or chunk always gets the same answer. ruinChunk passes
     * region coordinates, while place() passes chunk coordinates to pick the ruin kind.
     */
    private static long hash(int pRegionX, int pRegionZ) {
        long vH = (long) pRegionX * 341873128712L ^ (long) pRegionZ * 132897987541L ^ 0x7612A11L;
        vH = (vH ^ (vH >>> 33)) * -49064778989728563L;
        return vH ^ (vH >>> 33);
    }

    // Scans the forgotten band downward for a forgotten floor block with two
    // blocks of air above it. Returns the air block sitting on that floor, or
    // null when the column has none.
    private BlockPos findFloor(WorldGenLevel pLevel, int pAnchorX, int pAnchorZ) {
        // ForgottenBand gives this column's vertical range, or null when there is none. The scan
        // runs from index 1 down to index 0 inclusive, so the highest matching floor in the range
        // is found first.
        int[] vBand = ForgottenBand.of(pLevel, pAnchorX, pAnchorZ);
        if (vBand == null) {
            return null;
        }

        for (int vY = vBand[1]; vY >= vBand[0]; vY--) {
            BlockPos vPos = new BlockPos(pAnchorX, vY, pAnchorZ);
            if (floor(pLevel.getBlockState(vPos)) && pLevel.getBlockState(vPos.above()).isAir() && pLevel.getBlockState(vPos.above(2)).isAir()) {
                // Returning the air block above means builders treat pOrigin's Y as the walking
                // level, and the floor layer itself sits at Y - 1.
                return vPos.above();
            }
        }

        return null;
    }

    /**
     * Pick for slab and crypt floor blocks from a roll in 0..99: tiles 45%, polished bricks 25%,
     * cracked bricks 15% and cobblestone 15%.
     */
    private BlockState floorBlock(RandomSource pRandom) {
        int vRoll = pRandom.nextInt(100);
        if (vRoll < 45) {
            return NythoriaBlocks.FORGOTTEN_TILES.get().defaultBlockState();
        }
        if (vRoll < 70) {
            return NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState();
        }
        return vRoll < 85 ? NythoriaBlocks.CRACKED_FORGOTTEN_BRICKS.get().defaultBlockState() : NythoriaBlocks.FORGOTTEN_COBBLESTONE.get().defaultBlockState();
    }

    // Scanning down from three above to six below the floor level, the first air
    // block resting on solid, dry, non-replaceable ground; the floor level otherwise.
    private int groundY(WorldGenLevel pLevel, int pX, int pZ, int pFloorY) {
        // With pFloorY at 64, the scan covers Y 67 down to 58, ten positions. A column whose
        // ground rises to a solid block at 66 returns 67, and one that drops to solid at 60
        // returns 61. Liquids and replaceable blocks such as short grass are never counted as
        // ground.
        for (int vY = pFloorY + 3; vY >= pFloorY - 6; vY--) {
            BlockPos vPos = new BlockPos(pX, vY, pZ);
            BlockState vBelow = pLevel.getBlockState(vPos.below());
            if (pLevel.getBlockState(vPos).isAir() && !vBelow.isAir() && vBelow.getFluidState().isEmpty() && !vBelow.canBeReplaced()) {
                return vY;
            }
        }

        return pFloorY;
    }

    /**
     * Writes only into air or replaceable blocks inside the zone, so it never overwrites solid
     * terrain or an earlier part of the ruin. When two parts compete for one spot, the one written
     * first stays. Parts that must overwrite, such as vaults, runes, the hearth and chests, call
     * setBlock directly after their own inside check.
     */
    private void placeIfFree(WorldGenLevel pLevel, BlockPos pPos, BlockState pState, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        if (!inside(pPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
            return;
        }

        BlockState vState = pLevel.getBlockState(pPos);
        if (vState.isAir() || vState.canBeReplaced()) {
            pLevel.setBlock(pPos, pState, Block.UPDATE_CLIENTS);
        }
    }

    // A broad slab of floor on the ground: rough cobble fill under it, tiles, and
    // occasionally a hole where the floor has fallen away.
    private void groundSlab(WorldGenLevel pLevel, BlockPos pOrigin, int pHalfX, int pHalfZ, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd, float pHole) {
        BlockState vRough = NythoriaBlocks.FORGOTTEN_COBBLESTONE.get().defaultBlockState();
        for (int vDx = -pHalfX; vDx <= pHalfX; vDx++) {
            for (int vDz = -pHalfZ; vDz <= pHalfZ; vDz++) {
                int vX = pOrigin.getX() + vDx;
                int vZ = pOrigin.getZ() + vDz;

                if (!inside(new BlockPos(vX, 0, vZ), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
                    continue;
                }

                // Each column gets its own ground height, so the slab adapts column by column to
                // uneven terrain around the anchor.
                int vGroundY = groundY(pLevel, vX, vZ, pOrigin.getY());

                // Clear ground that rises above the floor level.
                for (int vY = pOrigin.getY(); vY < vGroundY && vY <= pOrigin.getY() + 3; vY++) {
                    pLevel.setBlock(new BlockPos(vX, vY, vZ), Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }

                // Fills from just below the found ground, or six below pOrigin if that is higher,
                // up to two below pOrigin, under the floor layer. Worked with pOrigin at Y 64:
                // ground found at 62 fills 61 and 62 and the floor goes at 63. Ground found at 66
                // instead clears 64 and 65 and fills nothing.
                for (int vY = Math.max(vGroundY - 1, pOrigin.getY() - 6); vY < pOrigin.getY() - 1; vY++) {
                    pLevel.setBlock(new BlockPos(vX, vY, vZ), vRough, Block.UPDATE_CLIENTS);
                }

                // pHole is the chance that a column gets no floor block. At 0.08 about one column
                // in twelve keeps whatever was already at Y - 1, which is often the natural
                // forgotten floor that findFloor accepts.
                if (pRandom.nextFloat() >= pHole) {
                    pLevel.setBlock(new BlockPos(vX, pOrigin.getY() - 1, vZ), floorBlock(pRandom), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    // A run of wall from start to end, leaving a breach between the given steps,
    // each column worn down to a random height and sometimes riddled with holes.
    private void wall(WorldGenLevel pLevel, BlockPos pStart, BlockPos pEnd, int pHeight, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd, float pHole, int pBreachFrom, int pBreachTo) {
        // The direction and length assume a straight run along X or Z. Length is the larger span,
        // so a wall from -5 to 5 has 11 columns, indices 0 to 10.
        int vDirX = Integer.signum(pEnd.getX() - pStart.getX());
        int vDirZ = Integer.signum(pEnd.getZ() - pStart.getZ());
        int vLength = Math.max(Math.abs(pEnd.getX() - pStart.getX()), Math.abs(pEnd.getZ() - pStart.getZ()));
        for (int vI = 0; vI <= vLength; vI++) {
            // Indices pBreachFrom..pBreachTo are skipped. Callers pass 99 and -1 for a solid wall,
            // since no index can be both at least 99 and at most -1.
            if (vI >= pBreachFrom && vI <= pBreachTo) {
                continue;
            }

            BlockPos vColumn = pStart.offset(vDirX * vI, 0, vDirZ * vI);
            // A column keeps full height with 65% odds; otherwise it loses nextInt(pHeight)
            // blocks, so a column of a 3-high wall ends 1 to 3 high. pHeight has to be at least 1
            // for this nextInt.
            int vHeight = pHeight - (pRandom.nextFloat() < 0.35f ? pRandom.nextInt(pHeight) : 0);
            for (int vY = 0; vY < vHeight; vY++) {
                // Each block is dropped on its own with chance pHole, so higher values give more
                // gaps.
                if (pRandom.nextFloat() < pHole) {
                    continue;
                }

                placeIfFree(pLevel, vColumn.above(vY), brick(pRandom), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            }
        }
    }

    /**
     * Stacks pHeight blocks up from pPos: chiseled stone at the base, a runed block on top when
     * pTrim is set, and pillar blocks between. A height of 1 gives only the base; height 2 with
     * trim gives the base and then the rune. Every block goes through placeIfFree, so parts of the
     * pillar that overlap existing walls are not placed.
     */
    private void pillar(WorldGenLevel pLevel, BlockPos pPos, int pHeight, boolean pTrim, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        for (int vY = 0; vY < pHeight; vY++) {
            BlockState vState;
            if (vY == 0) {
                vState = NythoriaBlocks.CHISELED_FORGOTTEN_STONE.get().defaultBlockState();
            } else if (pTrim && vY == pHeight - 1) {
                vState = NythoriaBlocks.RUNED_FORGOTTEN_BLOCK.get().defaultBlockState();
            } else {
                vState = NythoriaBlocks.FORGOTTEN_PILLAR.get().defaultBlockState();
            }
            placeIfFree(pLevel, pPos.above(vY), vState, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
    }

    /**
     * Sets a chest with a random horizontal facing, or a barrel, and attaches RUIN_LOOT with a
     * seed drawn from pRandom. It writes with setBlock, replacing whatever is in the spot,
     * including blocks a builder placed earlier.
     */
    private void container(WorldGenLevel pLevel, BlockPos pPos, RandomSource pRandom, boolean pBarrel, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        if (!inside(pPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
            return;
        }

        pLevel.setBlock(pPos, pBarrel
                ? Blocks.BARREL.defaultBlockState()
                : Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.Plane.HORIZONTAL.getRandomDirection(pRandom)), Block.UPDATE_CLIENTS);
        RandomizableContainer.setBlockEntityLootTable(pLevel, pRandom, pPos, RUIN_LOOT);
    }

    /**
     * Checks the zone, then places a trial spawner for a random mob from mob(), replacing the
     * block at pPos.
     */
    private void spawnerAt(WorldGenLevel pLevel, BlockPos pPos, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        if (inside(pPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
            trialSpawner(pLevel, pPos, mob(pRandom));
        }
    }

    /**
     * Drops pCount loose blocks on random columns within pRadius on X and Z, each resting on the
     * ground that groundY finds. Tries in the 3x3 around the origin are skipped and not retried,
     * and placeIfFree rejects occupied spots, so fewer than pCount blocks may land. The centre 3x3
     * stays free of rubble.
     */
    private void rubble(WorldGenLevel pLevel, BlockPos pOrigin, int pRadius, int pCount, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        for (int vI = 0; vI < pCount; vI++) {
            int vX = pOrigin.getX() + pRandom.nextInt(pRadius * 2 + 1) - pRadius;
            int vZ = pOrigin.getZ() + pRandom.nextInt(pRadius * 2 + 1) - pRadius;
            if (Math.abs(vX - pOrigin.getX()) <= 1 && Math.abs(vZ - pOrigin.getZ()) <= 1) {
                continue;
            }

            int vGroundY = groundY(pLevel, vX, vZ, pOrigin.getY());
            BlockState vState = pRandom.nextBoolean()
                    ? brick(pRandom)
                    : NythoriaBlocks.FORGOTTEN_COBBLESTONE.get().defaultBlockState();
            placeIfFree(pLevel, new BlockPos(vX, vGroundY, vZ), vState, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
    }

    // ---- building models -----------------------------------------------------

    private void trialHall(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        // An 11x11 slab ringed by four walls of one shared height, 2 to 4, with corner pillars,
        // one or two spawners, containers, rubble and lanterns.
        int vHalf = 5;
        groundSlab(pLevel, pOrigin, vHalf, vHalf, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.08f);
        // vEntry 0..3 picks the north, south, west or east wall for the entrance. On that wall the
        // breach covers indices 4 to 6, the three middle columns of its 11.
        int vEntry = pRandom.nextInt(4);
        int vWall = 2 + pRandom.nextInt(3);

        wall(pLevel, pOrigin.offset(-vHalf, 0, -vHalf), pOrigin.offset(vHalf, 0, -vHalf), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.15f, vEntry == 0 ? vHalf - 1 : 99, vEntry == 0 ? vHalf + 1 : -1);
        wall(pLevel, pOrigin.offset(-vHalf, 0, vHalf), pOrigin.offset(vHalf, 0, vHalf), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.15f, vEntry == 1 ? vHalf - 1 : 99, vEntry == 1 ? vHalf + 1 : -1);
        wall(pLevel, pOrigin.offset(-vHalf, 0, -vHalf), pOrigin.offset(-vHalf, 0, vHalf), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.15f, vEntry == 2 ? vHalf - 1 : 99, vEntry == 2 ? vHalf + 1 : -1);
        wall(pLevel, pOrigin.offset(vHalf, 0, -vHalf), pOrigin.offset(vHalf, 0, vHalf), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.15f, vEntry == 3 ? vHalf - 1 : 99, vEntry == 3 ? vHalf + 1 : -1);

        // Corner pillars stand on the wall corners and are one or two taller than vWall. Since the
        // walls are placed first, the pillars only fill corner blocks the walls left open, mostly
        // the part above the walls.
        for (int vX = -1; vX <= 1; vX += 2) {
            for (int vZ = -1; vZ <= 1; vZ += 2) {
                pillar(pLevel, pOrigin.offset(vX * vHalf, 0, vZ * vHalf), vWall + 1 + pRandom.nextInt(2), pRandom.nextBoolean(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            }
        }

        // A spawner at the anchor, and with 35% odds a second one three blocks north or south of
        // it.
        spawnerAt(pLevel, pOrigin, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        if (pRandom.nextFloat() < 0.35f) {
            spawnerAt(pLevel, pOrigin.offset(0, 0, pRandom.nextBoolean() ? 3 : -3), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        // A chest three out on a random diagonal, and half the time a barrel at the opposite
        // diagonal.
        int vCx = pRandom.nextBoolean() ? 3 : -3;
        int vCz = pRandom.nextBoolean() ? 3 : -3;
        container(pLevel, pOrigin.offset(vCx, 0, vCz), pRandom, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        if (pRandom.nextBoolean()) {
            container(pLevel, pOrigin.offset(-vCx, 0, -vCz), pRandom, true, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        rubble(pLevel, pOrigin, 4, 4 + pRandom.nextInt(3), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        lanterns(pLevel, pOrigin, 4, 2 + pRandom.nextInt(2), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
    }

    /**
     * An 11x11 slab with a raised 7x7 platform, a vault on a chiseled dais at its centre, four
     * corner pillars, two spawners on the slab five blocks east and west, optional containers,
     * rubble and three lantern tries.
     */
    private void vaultSanctum(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        groundSlab(pLevel, pOrigin, 5, 5, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.05f);
        BlockState vFloor = NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState();
        // The platform is one layer above the slab floor, at pOrigin's Y. Its edge ring is cracked
        // 20% of the time.
        for (int vDx = -3; vDx <= 3; vDx++) {
            for (int vDz = -3; vDz <= 3; vDz++) {
                BlockState vState = (Math.abs(vDx) == 3 || Math.abs(vDz) == 3) && pRandom.nextFloat() < 0.2f
                        ? NythoriaBlocks.CRACKED_FORGOTTEN_BRICKS.get().defaultBlockState()
                        : vFloor;
                placeIfFree(pLevel, pOrigin.offset(vDx, 0, vDz), vState, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            }
        }
        BlockPos vDais = pOrigin.above();
        placeIfFree(pLevel, vDais, NythoriaBlocks.CHISELED_FORGOTTEN_STONE.get().defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        // The vault sits two above pOrigin, on the dais, and is ominous with 25% odds. The spot is
        // cleared to air before the vault is written.
        if (inside(vDais.above(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
            pLevel.setBlock(vDais.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            vault(pLevel, vDais.above(), pRandom.nextFloat() < 0.25f);
        }

        for (int vX = -1; vX <= 1; vX += 2) {
            for (int vZ = -1; vZ <= 1; vZ += 2) {
                int vHeight = 2 + pRandom.nextInt(4);
                // Pillars start at dais level on the platform's corners, three out on both axes.
                // Heights are 2 to 5, and only pillars of 4 or more get a runed cap.
                pillar(pLevel, vDais.offset(vX * 3, 0, vZ * 3), vHeight, vHeight >= 4, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            }
        }
        spawnerAt(pLevel, pOrigin.offset(5, 0, 0), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        spawnerAt(pLevel, pOrigin.offset(-5, 0, 0), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        // Half the time a barrel at (2, 3) from the dais, and with 35% odds a chest two south of
        // it, both standing on the platform.
        if (pRandom.nextBoolean()) {
            container(pLevel, vDais.offset(2, 0, 3), pRandom, true, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        if (pRandom.nextFloat() < 0.35f) {
            container(pLevel, vDais.offset(0, 0, 2), pRandom, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        rubble(pLevel, pOrigin, 5, 3 + pRandom.nextInt(3), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        lanterns(pLevel, pOrigin, 5, 3, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
    }

    /**
     * A 9x7 slab with 30% holes, two walls forming an L on the north and west sides, a trimmed
     * pillar where they meet, a likely chest, a barrel stack, a spawner with 35% odds, and heavy
     * rubble. crypt also falls back to this builder.
     */
    private void outpost(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        groundSlab(pLevel, pOrigin, 4, 3, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.30f);
        int vWall = 2 + pRandom.nextInt(2);
        wall(pLevel, pOrigin.offset(-4, 0, -3), pOrigin.offset(4, 0, -3), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.30f, 99, -1);
        // The west wall runs from z -3 to 3; its breach at indices 3 and 4 opens z 0 and 1.
        wall(pLevel, pOrigin.offset(-4, 0, -3), pOrigin.offset(-4, 0, 3), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.30f, 3, 4);
        // The corner pillar is two taller than the walls, but the walls already hold the corner
        // column's lower blocks, so mostly its top shows above them.
        pillar(pLevel, pOrigin.offset(-4, 0, -3), vWall + 2, true, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        if (pRandom.nextFloat() < 0.6f) {
            container(pLevel, pOrigin.offset(-3, 0, -2), pRandom, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        // A small stack of barrels.
        BlockPos vStack = pOrigin.offset(3, 0, -2);
        // One or two barrels stacked at (3, -2); container replaces whatever is in those spots.
        int vStackHeight = 1 + pRandom.nextInt(2);
        for (int vY = 0; vY < vStackHeight; vY++) {
            container(pLevel, vStack.above(vY), pRandom, true, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        if (pRandom.nextFloat() < 0.35f) {
            spawnerAt(pLevel, pOrigin.offset(1, 0, 1), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        rubble(pLevel, pOrigin, 4, 6 + pRandom.nextInt(5), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        lanterns(pLevel, pOrigin, 4, 1 + pRandom.nextInt(2), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
    }

    // Places up to pCount lanterns; every placed lantern also shrinks the number
    // of remaining tries.
    private void lanterns(WorldGenLevel pLevel, BlockPos pOrigin, int pRadius, int pCount, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        // Worked with pCount 2: the loop starts with six tries, and after one lantern the limit
        // drops to three, so a second lantern only comes if the first landed within the first two
        // tries.
        for (int vI = 0; vI < pCount * 3 && pCount > 0; vI++) {
            int vX = pOrigin.getX() + pRandom.nextInt(pRadius * 2 + 1) - pRadius;
            int vZ = pOrigin.getZ() + pRandom.nextInt(pRadius * 2 + 1) - pRadius;
            // groundY starts two above pOrigin, so it scans Y + 5 down to Y - 4. A lantern can
            // therefore sit on top of a wall or pillar whose top block is at most four above
            // pOrigin, as well as on the slab.
            BlockPos vPos = new BlockPos(vX, groundY(pLevel, vX, vZ, pOrigin.getY() + 2), vZ);
            if (inside(vPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd) && pLevel.getBlockState(vPos).isAir()) {
                pLevel.setBlock(vPos, LanternLightsFeature.lantern(false), Block.UPDATE_CLIENTS);
                pCount--;
            }
        }
    }

    private BlockState ladder(Direction pFacing) {
        return Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, pFacing);
    }

    /**
     * A 7x7 slab with a hollow 5x5 tower of 7 to 10 layers, a doorway, an inner floor five up with
     * a ladder to it, a chest and two lanterns on that floor, an optional spawner and rubble.
     */
    private void watchtower(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        groundSlab(pLevel, pOrigin, 3, 3, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.10f);
        int vHeight = 7 + pRandom.nextInt(4);
        for (int vDx = -2; vDx <= 2; vDx++) {
            for (int vDz = -2; vDz <= 2; vDz++) {
                // Only the ring where |dx| or |dz| is 2 is built, the 16 outer columns of the 5x5.
                if (Math.abs(vDx) != 2 && Math.abs(vDz) != 2) {
                    continue;
                }

                // A column loses 0 to 3 layers with 30% odds, which makes the top ragged; the
                // lowest any column can end is 4 layers.
                int vTop = vHeight - (pRandom.nextFloat() < 0.3f ? pRandom.nextInt(4) : 0);
                for (int vY = 0; vY < vTop; vY++) {
                    // Leaves a two-high doorway in the middle of the north face.
                    if (vDx == 0 && vDz == -2 && vY < 2) {
                        continue;
                    }
                    if (pRandom.nextFloat() < 0.06f) {
                        continue;
                    }

                    // Layers where Y mod 4 is 3, that is 3 and 7, are polished bands; all other
                    // layers take brick().
                    placeIfFree(pLevel, pOrigin.offset(vDx, vY, vDz),
                            vY % 4 == 3 ? NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState() : brick(pRandom),
                            pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
                }
            }
        }

        // The inner floor covers the 3x3 interior at Y 5, except (0, 1), which stays open as the
        // ladder well.
        int vTopY = 5;
        for (int vDx = -1; vDx <= 1; vDx++) {
            for (int vDz = -1; vDz <= 1; vDz++) {
                if (vDx == 0 && vDz == 1) {
                    continue; // ladder well
                }

                placeIfFree(pLevel, pOrigin.offset(vDx, vTopY, vDz), NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            }
        }

        // The ladder stands at (0, 1) from the ground up through the well at Y 5. It faces north,
        // so it is backed by the south wall at z 2.
        for (int vY = 0; vY <= vTopY; vY++) {
            placeIfFree(pLevel, pOrigin.offset(0, vY, 1), ladder(Direction.NORTH), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }

        // The chest and both lanterns stand on the inner floor at Y 6.
        container(pLevel, pOrigin.offset(1, vTopY + 1, -1), pRandom, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        placeIfFree(pLevel, pOrigin.offset(-1, vTopY + 1, -1), LanternLightsFeature.lantern(false), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        placeIfFree(pLevel, pOrigin.offset(1, vTopY + 1, 1), LanternLightsFeature.lantern(false), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);

        // With 45% odds a spawner goes at ground level inside the tower, in the northwest interior
        // corner.
        if (pRandom.nextFloat() < 0.45f) {
            spawnerAt(pLevel, pOrigin.offset(-1, 0, -1), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        rubble(pLevel, pOrigin, 4, 4 + pRandom.nextInt(3), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
    }

    private void crypt(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        // A 9x9 chamber carved below the anchor, from six blocks down up to the
        // block under it, reached by a ladder shaft; too close to the bottom of
        // the world it falls back to an outpost.
        if (pOrigin.getY() - 6 < pLevel.getMinBuildHeight() + 6) {
            // With a minimum build height of -64, any anchor below Y -52 falls back here, since
            // -52 - 6 = -58 is the lowest chamber floor allowed.
            outpost(pLevel, pOrigin, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            return;
        }

        // The ceiling is the layer at pOrigin - 1, the natural floor the anchor stood on, so the
        // chamber replaces it and no groundSlab is laid. The floor is five below the ceiling,
        // leaving four open layers inside.
        int vCeil = pOrigin.getY() - 1;
        int vFloor = pOrigin.getY() - 6;
        BlockState vWall = NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState();

        for (int vDx = -4; vDx <= 4; vDx++) {
            for (int vDz = -4; vDz <= 4; vDz++) {
                boolean vEdge = Math.abs(vDx) == 4 || Math.abs(vDz) == 4;
                // Every block of the 9x9 box is written with setBlock, replacing rock whatever it
                // was. Edge columns become walls at every layer between floor and ceiling, cracked
                // 15% of the time; the floor layer covers the full 9x9.
                for (int vY = vFloor; vY <= vCeil; vY++) {
                    BlockPos vPos = pOrigin.offset(vDx, vY - pOrigin.getY(), vDz);
                    if (!inside(vPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
                        continue;
                    }

                    if (vY == vFloor) {
                        pLevel.setBlock(vPos, floorBlock(pRandom), Block.UPDATE_CLIENTS);
                    } else if (vEdge) {
                        BlockState vWallState = pRandom.nextFloat() < 0.15f
                                ? NythoriaBlocks.CRACKED_FORGOTTEN_BRICKS.get().defaultBlockState()
                                : vWall;
                        pLevel.setBlock(vPos, vWallState, Block.UPDATE_CLIENTS);
                    } else if (vY == vCeil) {
                        // Two ceiling blocks, at x 0 and 1 and z -3, are opened; the ladder only
                        // fills the x 0 one.
                        if ((vDx == 0 || vDx == 1) && vDz == -3) {
                            // Ladder shaft above.
                            pLevel.setBlock(vPos, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        } else {
                            pLevel.setBlock(vPos, pRandom.nextFloat() < 0.2f
                                    ? NythoriaBlocks.CRACKED_FORGOTTEN_BRICKS.get().defaultBlockState()
                                    : vWall, Block.UPDATE_CLIENTS);
                        }
                    } else {
                        pLevel.setBlock(vPos, Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // The ladder stands at (0, -3) from one above the crypt floor up into the ceiling opening.
        // It faces south, so it is backed by the north wall at z -4.
        for (int vY = vFloor + 1; vY <= vCeil; vY++) {
            placeIfFree(pLevel, new BlockPos(pOrigin.getX(), vY, pOrigin.getZ() - 3), ladder(Direction.SOUTH), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }

        // Interior: chiseled and runed blocks on both sides, a spawner, a chest
        // and either a vault or a second chest.
        int vY = vFloor + 1;
        // All the interior pieces sit on the row just above the crypt floor.
        for (int vSide = -1; vSide <= 1; vSide += 2) {
            placeIfFree(pLevel, new BlockPos(pOrigin.getX() + vSide * 2, vY, pOrigin.getZ() + 1), NythoriaBlocks.CHISELED_FORGOTTEN_STONE.get().defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            placeIfFree(pLevel, new BlockPos(pOrigin.getX() + vSide * 2, vY, pOrigin.getZ() + 2), NythoriaBlocks.RUNED_FORGOTTEN_BLOCK.get().defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        // The spawner is centred under the anchor, three blocks south of where the shaft comes
        // down.
        spawnerAt(pLevel, new BlockPos(pOrigin.getX(), vY, pOrigin.getZ()), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        container(pLevel, new BlockPos(pOrigin.getX() - 3, vY, pOrigin.getZ() - 2), pRandom, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        // Half the time a vault, ominous 25% of the time, at z + 3, set directly after its zone
        // check; otherwise a chest in that spot.
        if (pRandom.nextFloat() < 0.5f) {
            BlockPos vVaultPos = new BlockPos(pOrigin.getX(), vY, pOrigin.getZ() + 3);
            if (inside(vVaultPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
                vault(pLevel, vVaultPos, pRandom.nextFloat() < 0.25f);
            }
        } else {
            container(pLevel, new BlockPos(pOrigin.getX(), vY, pOrigin.getZ() + 3), pRandom, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        for (int vSide = -1; vSide <= 1; vSide += 2) {
            placeIfFree(pLevel, new BlockPos(pOrigin.getX() + vSide * 3, vY, pOrigin.getZ() + 3), LanternLightsFeature.lantern(false), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }

        // A lantern beside the shaft entrance.
        placeIfFree(pLevel, pOrigin.offset(2, 0, -3), LanternLightsFeature.lantern(false), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
    }

    /**
     * No slab here: every piece rests on the groundY of its own column, so the camp follows uneven
     * ground. It has a ring of eight cobblestones around a lantern at the anchor, lantern posts at
     * the corners, barrels, sometimes a chest, scattered cobwebs and bone blocks, and three rubble
     * tries.
     */
    private void camp(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        BlockState vFire = NythoriaBlocks.FORGOTTEN_COBBLESTONE.get().defaultBlockState();
        for (int vDx = -1; vDx <= 1; vDx++) {
            for (int vDz = -1; vDz <= 1; vDz++) {
                if (vDx != 0 || vDz != 0) {
                    int vGroundY = groundY(pLevel, pOrigin.getX() + vDx, pOrigin.getZ() + vDz, pOrigin.getY());
                    placeIfFree(pLevel, new BlockPos(pOrigin.getX() + vDx, vGroundY, pOrigin.getZ() + vDz), vFire, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
                }
            }
        }

        placeIfFree(pLevel, pOrigin, LanternLightsFeature.lantern(false), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);

        // Lantern posts on the corners around the hearth.
        for (int[] vCursor : new int[][]{{4, 4}, {-4, 4}, {4, -4}, {-4, -4}}) {
            // Each of the four corners, four out on both axes, gets a post with 75% odds;
            // LanternLightsFeature.post builds it from the ground position found for that column.
            if (pRandom.nextFloat() < 0.75f) {
                int vX = pOrigin.getX() + vCursor[0];
                int vZ = pOrigin.getZ() + vCursor[1];
                BlockPos vPos = new BlockPos(vX, groundY(pLevel, vX, vZ, pOrigin.getY()), vZ);
                if (inside(vPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
                    LanternLightsFeature.post(pLevel, vPos, pRandom);
                }
            }
        }

        // Barrels go in a small cluster from a base three east or west and two north or south. i 0
        // is at (0, 0), i 1 at (1, 0) and i 2 at (0, 1) from the base, so two or three barrels
        // form a line or an L.
        int vBase = pOrigin.getX() + (pRandom.nextBoolean() ? 3 : -3);
        int vRow = pOrigin.getZ() + (pRandom.nextBoolean() ? 2 : -2);
        int vCount = 2 + pRandom.nextInt(2);
        for (int vI = 0; vI < vCount; vI++) {
            int vX = vBase + vI % 2;
            int vZ = vRow + vI / 2 % 2;
            container(pLevel, new BlockPos(vX, groundY(pLevel, vX, vZ, pOrigin.getY()), vZ), pRandom, true, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }

        // The chest column mirrors the barrel base across the anchor: a base at x + 3 puts it at x
        // - 3, always at z + 2.
        int vCote = pOrigin.getX() - (vBase - pOrigin.getX());
        int vCoteZ = pOrigin.getZ() + 2;
        if (pRandom.nextFloat() < 0.4f) {
            container(pLevel, new BlockPos(vCote, groundY(pLevel, vCote, vCoteZ, pOrigin.getY()), vCoteZ), pRandom, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }

        // The loop bound 3 + nextInt(3) is drawn again on every pass, so the count is not fixed at
        // the start; for example, pass 3 only runs if that pass draws 4 or 5.
        for (int vI = 0; vI < 3 + pRandom.nextInt(3); vI++) {
            int vX = pOrigin.getX() + pRandom.nextInt(9) - 4;
            int vZ = pOrigin.getZ() + pRandom.nextInt(9) - 4;
            BlockPos vPos = new BlockPos(vX, groundY(pLevel, vX, vZ, pOrigin.getY()), vZ);
            placeIfFree(pLevel, vPos, pRandom.nextBoolean() ? Blocks.COBWEB.defaultBlockState() : Blocks.BONE_BLOCK.defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }

        rubble(pLevel, pOrigin, 5, 3, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
    }

    /**
     * A 13x13 slab, a stepped round platform with an ominous vault on a dais, six pillars on a
     * ring, runed floor inlays, two spawners across the dais, an ominous cache chest, and
     * scattered cobwebs and soul lanterns.
     */
    private void altar(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        groundSlab(pLevel, pOrigin, 6, 6, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.04f);

        BlockState vStone = NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState();
        BlockState vTiles = NythoriaBlocks.FORGOTTEN_TILES.get().defaultBlockState();
        BlockState vCracked = NythoriaBlocks.CRACKED_FORGOTTEN_BRICKS.get().defaultBlockState();
        BlockState vRune = NythoriaBlocks.CHISELED_FORGOTTEN_STONE.get().defaultBlockState();
        BlockState vTrim = NythoriaBlocks.RUNED_FORGOTTEN_BLOCK.get().defaultBlockState();

        // The circular platform, stepped.
        for (int vDx = -3; vDx <= 3; vDx++) {
            for (int vDz = -3; vDz <= 3; vDz++) {
                // Squared distance sets the shape. At 10 or less it is part of the platform layer,
                // a blocky disc of 37 columns. At 2 or less it also gets the 3x3 second step:
                // tiles on the plus, and stone on the four corners where dx and dz are both
                // nonzero.
                int vDist2 = vDx * vDx + vDz * vDz;
                if (vDist2 <= 10) {
                    // Outer columns with a squared distance of 8 to 10 are cracked 30% of the
                    // time.
                    placeIfFree(pLevel, pOrigin.offset(vDx, 0, vDz),
                            vDist2 >= 8 && pRandom.nextFloat() < 0.3f ? vCracked : vStone, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
                }
                if (vDist2 <= 2) {
                    placeIfFree(pLevel, pOrigin.offset(vDx, 1, vDz), vDx != 0 && vDz != 0 ? vStone : vTiles, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
                }
            }
        }

        // The dais with its vault.
        BlockPos vDais = pOrigin.above(2);
        // The dais is two above pOrigin, on the second step, and the vault on top of it is always
        // ominous.
        placeIfFree(pLevel, vDais, vRune, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        if (inside(vDais.above(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
            pLevel.setBlock(vDais.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            vault(pLevel, vDais.above(), true);
        }

        // Six pillars around it: tall ones sometimes crowned with a lantern, and
        // short stubs.
        for (int vI = 0; vI < 6; vI++) {
            // Angles step by 60 degrees starting at 0.3 radians, on a radius of 5, rounded. For i
            // 0, cos 0.3 × 5 ≈ 4.78 and sin 0.3 × 5 ≈ 1.48, giving (5, 1).
            double vAngle = vI * Math.PI / 3.0 + 0.3;
            BlockPos vPos = pOrigin.offset((int) Math.round(Math.cos(vAngle) * 5), 0, (int) Math.round(Math.sin(vAngle) * 5));
            // Heights are 3 to 6, but a quarter are cut down to stubs of 1 or 2. Only pillars of 4
            // or more get a runed cap, and half of those also carry a lantern on top.
            int vHeight = 3 + pRandom.nextInt(4);
            if (pRandom.nextFloat() < 0.25f) {
                vHeight = 1 + pRandom.nextInt(2);
            }

            pillar(pLevel, vPos, vHeight, vHeight >= 4, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            if (vHeight >= 4 && pRandom.nextBoolean()) {
                placeIfFree(pLevel, vPos.above(vHeight), LanternLightsFeature.lantern(false), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            }
        }

        // Runed blocks set into the floor around the platform.
        for (int[] vCursor : new int[][]{{4, 1}, {-4, -1}, {1, -4}, {-1, 4}}) {
            // The inlays replace the slab floor layer at Y - 1 directly, at four points four out
            // with a one-block sideways shift. At a squared distance of 17 they lie outside the
            // platform disc.
            BlockPos vPos = pOrigin.offset(vCursor[0], -1, vCursor[1]);
            if (inside(vPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
                pLevel.setBlock(vPos, vTrim, Block.UPDATE_CLIENTS);
            }
        }

        // The guardians: two spawners on opposite sides of the dais, and its offerings.
        boolean vOrtho = pRandom.nextBoolean();
        // The spawners stand six out on either the X or the Z axis, and the cache chest goes four
        // out on the other axis, so it never shares a line with them.
        spawnerAt(pLevel, vOrtho ? pOrigin.offset(6, 0, 0) : pOrigin.offset(0, 0, 6), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        spawnerAt(pLevel, vOrtho ? pOrigin.offset(-6, 0, 0) : pOrigin.offset(0, 0, -6), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        BlockPos vCache = vOrtho ? pOrigin.offset(0, 0, 4) : pOrigin.offset(4, 0, 0);
        if (inside(vCache, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
            // The cache chest is set directly and gets OMINOUS_CACHE instead of the shared ruin
            // table.
            pLevel.setBlock(vCache, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.Plane.HORIZONTAL.getRandomDirection(pRandom)), Block.UPDATE_CLIENTS);
            RandomizableContainer.setBlockEntityLootTable(pLevel, pRandom, vCache, OMINOUS_CACHE);
        }

        for (int vI = 0; vI < 4 + pRandom.nextInt(3); vI++) {
            int vX = pOrigin.getX() + pRandom.nextInt(13) - 6;
            int vZ = pOrigin.getZ() + pRandom.nextInt(13) - 6;
            // Picks inside the 7x7 centre are dropped without a retry, which keeps the platform
            // free of cobwebs and soul lanterns. As in camp, the loop bound is drawn again on
            // every pass.
            if (Math.abs(vX - pOrigin.getX()) <= 3 && Math.abs(vZ - pOrigin.getZ()) <= 3) {
                continue;
            }
            BlockPos vPos = new BlockPos(vX, groundY(pLevel, vX, vZ, pOrigin.getY()), vZ);
            placeIfFree(pLevel, vPos, pRandom.nextBoolean() ? Blocks.COBWEB.defaultBlockState() : Blocks.SOUL_LANTERN.defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }

        rubble(pLevel, pOrigin, 6, 4 + pRandom.nextInt(3), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
    }

    /**
     * A 9x9 slab with full walls on the north and west, a lower and more broken stub on the east,
     * a hearth against the north wall, anvil and tools in the room, a chest, maybe a barrel, a
     * spawner and rubble.
     */
    private void forge(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        groundSlab(pLevel, pOrigin, 4, 4, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.12f);
        int vWall = 3 + pRandom.nextInt(2);

        wall(pLevel, pOrigin.offset(-4, 0, -4), pOrigin.offset(4, 0, -4), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.12f, 99, -1);
        wall(pLevel, pOrigin.offset(-4, 0, -4), pOrigin.offset(-4, 0, 4), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.20f, 99, -1);
        // The east wall only runs from z -4 to 1, one block lower and with 35% holes, so the south
        // side and the southern end of the east side stay open.
        wall(pLevel, pOrigin.offset(4, 0, -4), pOrigin.offset(4, 0, 1), vWall - 1, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.35f, 99, -1);

        // The hearth: a campfire on magma under a brick chimney, flanked by a
        // blast furnace and a smithing table.
        for (int vDx = -1; vDx <= 1; vDx++) {
            // The hearth base targets the slab floor layer at z - 3, but placeIfFree only puts
            // polished bricks where groundSlab left a hole. The magma under the campfire is set
            // directly, overwriting the floor.
            placeIfFree(pLevel, pOrigin.offset(vDx, -1, -3), NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        BlockPos vHearth = pOrigin.offset(0, 0, -3);
        if (inside(vHearth, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
            pLevel.setBlock(vHearth.below(), Blocks.MAGMA_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
            pLevel.setBlock(vHearth, Blocks.CAMPFIRE.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // The chimney rises from Y 1 to vWall over x -1..1 at z - 3, with the top layer cracked.
        // The centre of layer 1 is skipped so the campfire has an open block above it. With vWall
        // 3: layer 1 gets the two sides, layer 2 three bricks, and layer 3 three cracked bricks.
        for (int vY = 1; vY <= vWall; vY++) {
            for (int vDx = -1; vDx <= 1; vDx++) {
                if (vDx == 0 && vY < 2) {
                    continue;
                }

                BlockState vState = vY == vWall
                        ? NythoriaBlocks.CRACKED_FORGOTTEN_BRICKS.get().defaultBlockState()
                        : NythoriaBlocks.FORGOTTEN_BRICKS.get().defaultBlockState();
                placeIfFree(pLevel, pOrigin.offset(vDx, vY, -3), vState, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            }
        }
        placeIfFree(pLevel, pOrigin.offset(-2, 0, -3), Blocks.BLAST_FURNACE.defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        placeIfFree(pLevel, pOrigin.offset(2, 0, -3), Blocks.SMITHING_TABLE.defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);

        // The anvil and the quench.
        BlockState vAnvil = (pRandom.nextBoolean() ? Blocks.CHIPPED_ANVIL : Blocks.DAMAGED_ANVIL)
                .defaultBlockState().setValue(AnvilBlock.FACING, Direction.Plane.HORIZONTAL.getRandomDirection(pRandom));
        // The anvil stands at the anchor with a random facing; the cauldron and the floor-attached
        // grindstone go three blocks west.
        placeIfFree(pLevel, pOrigin, vAnvil, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        placeIfFree(pLevel, pOrigin.offset(-3, 0, 0), Blocks.CAULDRON.defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        placeIfFree(pLevel, pOrigin.offset(-3, 0, 2), Blocks.GRINDSTONE.defaultBlockState().setValue(GrindstoneBlock.FACE, AttachFace.FLOOR), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);

        // Iron bars along the west wall.
        for (int vY = 1; vY < vWall; vY++) {
            if (pRandom.nextBoolean()) {
                placeIfFree(pLevel, pOrigin.offset(-4, vY, -1), Blocks.IRON_BARS.defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            }
        }

        // A chest next to the west wall, with 40% odds a barrel in the northeast corner at (3,
        // -3), and a spawner at (2, 2).
        container(pLevel, pOrigin.offset(-3, 0, -2), pRandom, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        if (pRandom.nextFloat() < 0.4f) {
            container(pLevel, pOrigin.offset(3, 0, -3), pRandom, true, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        spawnerAt(pLevel, pOrigin.offset(2, 0, 2), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        rubble(pLevel, pOrigin, 4, 4 + pRandom.nextInt(3), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
    }

    /**
     * An 11x9 slab walled four high on all sides, with breaches in the south and east walls.
     * Inside are shelves along the north wall, a sparse middle row, a lectern, lit candles,
     * cobwebs, a chest, a spawner and two lantern tries.
     */
    private void archives(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        groundSlab(pLevel, pOrigin, 5, 4, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.06f);
        int vWall = 4;

        wall(pLevel, pOrigin.offset(-5, 0, -4), pOrigin.offset(5, 0, -4), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.10f, 99, -1);
        // The south wall's breach at indices 4 to 6 opens x -1..1, and the east wall's breach at 3
        // to 5 opens z -1..1. These two walls are also the most holed, at 25% and 30%.
        wall(pLevel, pOrigin.offset(-5, 0, 4), pOrigin.offset(5, 0, 4), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.25f, 4, 6);
        wall(pLevel, pOrigin.offset(-5, 0, -4), pOrigin.offset(-5, 0, 4), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.15f, 99, -1);
        wall(pLevel, pOrigin.offset(5, 0, -4), pOrigin.offset(5, 0, 4), vWall, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.30f, 3, 5);

        // The shelves along the back wall, with a gap in the middle.
        for (int vDx = -4; vDx <= 4; vDx++) {
            if (vDx == 0) {
                continue;
            }
            // Each shelf column is 1 to 3 high. One block in five is a chiseled bookshelf, and
            // each block is skipped with 15% odds.
            int vHeight = 1 + pRandom.nextInt(3);
            for (int vY = 0; vY < vHeight; vY++) {
                BlockState vShelf = pRandom.nextInt(5) == 0 ? Blocks.CHISELED_BOOKSHELF.defaultBlockState() : Blocks.BOOKSHELF.defaultBlockState();
                if (pRandom.nextFloat() < 0.85f) {
                    placeIfFree(pLevel, pOrigin.offset(vDx, vY, -3), vShelf, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
                }
            }
            // A sparse second row through the middle of the room.
            if (Math.abs(vDx) >= 2 && pRandom.nextFloat() < 0.6f) {
                placeIfFree(pLevel, pOrigin.offset(vDx, 0, 0), Blocks.BOOKSHELF.defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            }
        }

        // The lectern stands two south of the anchor, in the open southern part of the room.
        placeIfFree(pLevel, pOrigin.offset(0, 0, 2), Blocks.LECTERN.defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);

        // Lit candles amid the dust.
        for (int vI = 0; vI < 4; vI++) {
            // Candles land over x -4..4 and z 1..3, 1 to 4 lit candles per block; placeIfFree
            // drops any that hit the lectern, a shelf or another candle.
            int vX = pRandom.nextInt(9) - 4;
            int vZ = 1 + pRandom.nextInt(3);
            BlockState vCandle = Blocks.CANDLE.defaultBlockState()
                    .setValue(CandleBlock.CANDLES, 1 + pRandom.nextInt(4))
                    .setValue(CandleBlock.LIT, true);
            placeIfFree(pLevel, pOrigin.offset(vX, 0, vZ), vCandle, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }

        // 6 to 10 cobweb tries, with the bound again drawn each pass, in the air one to three
        // above the floor anywhere in the room.
        for (int vI = 0; vI < 6 + pRandom.nextInt(5); vI++) {
            placeIfFree(pLevel, pOrigin.offset(pRandom.nextInt(11) - 5, 1 + pRandom.nextInt(3), pRandom.nextInt(9) - 4), Blocks.COBWEB.defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }

        container(pLevel, pOrigin.offset(-4, 0, 3), pRandom, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        spawnerAt(pLevel, pOrigin.offset(3, 0, 2), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        lanterns(pLevel, pOrigin, 4, 2, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
    }

    private void arena(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        // A round pit sunk into the ground with a tiled bottom; falls back to a
        // trial hall when too close to the bottom of the world.
        int vDepth = 3;
        // The deepest column's bottom block needs to stay at least six above the world's minimum
        // height once the five blocks below pOrigin are used. With a minimum of -64, anchors below
        // Y -53 fall back to a trial hall.
        if (pOrigin.getY() - vDepth - 2 < pLevel.getMinBuildHeight() + 6) {
            trialHall(pLevel, pOrigin, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            return;
        }

        BlockState vTiles = NythoriaBlocks.FORGOTTEN_TILES.get().defaultBlockState();
        BlockState vStone = NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState();

        int vRadius = 6;
        // Columns within 6.4 of the centre form a disc; the extra 0.4 keeps edge points such as
        // (6, 2), at about 6.32, so the rim looks rounder.
        for (int vDx = -vRadius; vDx <= vRadius; vDx++) {
            for (int vDz = -vRadius; vDz <= vRadius; vDz++) {
                double vDistance = Math.sqrt(vDx * vDx + vDz * vDz);
                if (vDistance > vRadius + 0.4) {
                    continue;
                }

                int vX = pOrigin.getX() + vDx;
                int vZ = pOrigin.getZ() + vDz;
                if (!inside(new BlockPos(vX, 0, vZ), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
                    continue;
                }

                // A dished pit: the depth grows toward the center, capped at vDepth.
                int vDepthHere = (int) Math.max(0, Math.min(vDepth, Math.floor(vRadius - vDistance)));
                // Worked depths: any column within 3 of the centre gets the full 3, distance 4
                // gives 2, distance 5.1 gives floor(0.9) = 0, and 6.3 gives -1, clamped to 0, so
                // the outer ring stays at pOrigin's level.
                int vRim = pOrigin.getY() - vDepthHere;

                // Everything from the pit surface up to three above pOrigin is cleared to cave air
                // with setBlock, cutting through whatever rock stands there.
                for (int vY = vRim; vY <= pOrigin.getY() + 3; vY++) {
                    pLevel.setBlock(new BlockPos(vX, vY, vZ), Blocks.CAVE_AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
                // The block under each cleared column is tiles at full depth, cracked 15% of the
                // time, and polished brick on the sloping sides.
                pLevel.setBlock(new BlockPos(vX, vRim - 1, vZ), vDepthHere == vDepth && pRandom.nextFloat() < 0.15f
                        ? NythoriaBlocks.CRACKED_FORGOTTEN_BRICKS.get().defaultBlockState()
                        : (vDepthHere == vDepth ? vTiles : vStone), Block.UPDATE_CLIENTS);
                // The three blocks below that are filled with cobblestone only where they are air,
                // closing voids under the pit floor without touching solid rock.
                for (int vY = vRim - 4; vY < vRim - 1; vY++) {
                    if (pLevel.getBlockState(new BlockPos(vX, vY, vZ)).isAir()) {
                        pLevel.setBlock(new BlockPos(vX, vY, vZ), NythoriaBlocks.FORGOTTEN_COBBLESTONE.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                    }
                }
            }
        }

        // Spawners around the center of the pit, and a vault.
        BlockPos vCenter = pOrigin.below(vDepth);
        // vCenter is three below pOrigin, on the pit bottom. Points two out are still at full
        // depth, so the spawners and the vault stand on the tiled floor.
        spawnerAt(pLevel, vCenter.offset(2, 0, 0), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        spawnerAt(pLevel, vCenter.offset(-2, 0, 0), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        if (pRandom.nextBoolean()) {
            spawnerAt(pLevel, vCenter.offset(0, 0, 2), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        // The vault goes two north of the centre, ominous 30% of the time, opposite the optional
        // third spawner two south.
        if (inside(vCenter.offset(0, 0, -2), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
            vault(pLevel, vCenter.offset(0, 0, -2), pRandom.nextFloat() < 0.30f);
        }

        // Lantern posts around the rim.
        for (int vI = 0; vI < 6; vI++) {
            // Posts sit at 60-degree steps on radius 6, starting at angle 0: (6, 0), (3, 5), (-3,
            // 5) and so on. Each stands on its column's ground and is placed with 70% odds.
            double vAngle = vI * Math.PI / 3.0;
            int vX = pOrigin.getX() + (int) Math.round(Math.cos(vAngle) * vRadius);
            int vZ = pOrigin.getZ() + (int) Math.round(Math.sin(vAngle) * vRadius);
            BlockPos vPos = new BlockPos(vX, groundY(pLevel, vX, vZ, pOrigin.getY()), vZ);
            if (inside(vPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd) && pRandom.nextFloat() < 0.7f) {
                LanternLightsFeature.post(pLevel, vPos, pRandom);
            }
        }

        if (pRandom.nextFloat() < 0.5f) {
            // Half the time a chest next to the vault, at (1, -2) from the centre.
            container(pLevel, vCenter.offset(1, 0, -2), pRandom, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
    }

    private void runeGate(WorldGenLevel pLevel, BlockPos pOrigin, RandomSource pRandom, int pZoneX, int pZoneXEnd, int pZoneZ, int pZoneZEnd) {
        // A gate arch across X or Z with soul campfires and runes; some have
        // collapsed, leaving a shortened post and scattered blocks.
        groundSlab(pLevel, pOrigin, 4, 3, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd, 0.25f);

        // When vAlongX is true the posts are at x ± 3, so the gate spans X and the approach runs
        // along Z through it; otherwise the whole layout is turned a quarter.
        boolean vAlongX = pRandom.nextBoolean();
        // Posts are 6 or 7 tall, and the lintel sits at Y vHeight, directly on top of them.
        int vHeight = 6 + pRandom.nextInt(2);
        BlockState vStone = NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState();
        BlockState vRune = NythoriaBlocks.RUNED_FORGOTTEN_BLOCK.get().defaultBlockState();

        // The uprights.
        boolean vCollapsed = pRandom.nextFloat() < 0.4f;
        for (int vSide = -1; vSide <= 1; vSide += 2) {
            BlockPos vBase = vAlongX ? pOrigin.offset(vSide * 3, 0, 0) : pOrigin.offset(0, 0, vSide * 3);
            // When the gate is collapsed, only the +3 post is cut down, to 3 or 4. The rune two up
            // goes only on posts of 4 or more.
            int vPostHeight = vCollapsed && vSide == 1 ? 3 + pRandom.nextInt(2) : vHeight;
            pillar(pLevel, vBase, vPostHeight, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            // The rune replaces the post's own block, so it is set directly, not placed if free.
            if (vPostHeight >= 4 && inside(vBase.above(2), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
                pLevel.setBlock(vBase.above(2), vRune, Block.UPDATE_CLIENTS);
            }
        }

        // The lintel, or the fallen wreckage.
        if (!vCollapsed) {
            // The lintel runs seven blocks, from -3 to 3 across both post tops, with the rune
            // keystone in the centre and top slabs hung beneath it at ±2.
            for (int vI = -3; vI <= 3; vI++) {
                BlockPos vPos = vAlongX ? pOrigin.offset(vI, vHeight, 0) : pOrigin.offset(0, vHeight, vI);
                placeIfFree(pLevel, vPos, vI == 0 ? vRune : vStone, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
                if (Math.abs(vI) == 2) {
                    placeIfFree(pLevel, vPos.below(), NythoriaBlocks.POLISHED_FORGOTTEN_BRICK_SLAB.get().defaultBlockState()
                            .setValue(SlabBlock.TYPE, SlabType.TOP), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
                }
            }
            // A chain with a hanging lantern under the keystone.
            BlockPos vKey = pOrigin.above(vHeight - 1);
            // The chain takes the block under the keystone, and the lantern, in its true form of
            // lantern(), hangs below the chain; both are set directly.
            if (inside(vKey, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd)) {
                pLevel.setBlock(vKey, Blocks.CHAIN.defaultBlockState(), Block.UPDATE_CLIENTS);
                pLevel.setBlock(vKey.below(), LanternLightsFeature.lantern(true), Block.UPDATE_CLIENTS);
            }
        } else {
            // Four fallen blocks in a row from -1 to 2 along the gate's axis and two or three out
            // on the other axis, each on its column's ground; the second is a rune.
            for (int vI = 0; vI < 4; vI++) {
                int vX = pOrigin.getX() + (vAlongX ? vI - 1 : 2 + pRandom.nextInt(2));
                int vZ = pOrigin.getZ() + (vAlongX ? 2 + pRandom.nextInt(2) : vI - 1);
                placeIfFree(pLevel, new BlockPos(vX, groundY(pLevel, vX, vZ, pOrigin.getY()), vZ), vI == 1 ? vRune : vStone, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
            }
        }

        // Tile the approach under the arch.
        for (int vI = -4; vI <= 4; vI++) {
            BlockPos vPos = vAlongX ? pOrigin.offset(0, -1, vI) : pOrigin.offset(vI, -1, 0);
            if (inside(vPos, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd) && pRandom.nextFloat() < 0.8f) {
                pLevel.setBlock(vPos, NythoriaBlocks.FORGOTTEN_TILES.get().defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }

        // Signal fires on the corners.
        for (int vSide = -1; vSide <= 1; vSide += 2) {
            // Soul campfires go at two diagonally opposite corners: (2, 3) and (-2, -3) when the
            // gate runs along X.
            placeIfFree(pLevel, vAlongX ? pOrigin.offset(vSide * 2, 0, vSide * 3) : pOrigin.offset(vSide * 3, 0, vSide * 2), Blocks.SOUL_CAMPFIRE.defaultBlockState(), pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }

        // The spawner stands on the approach line, three out in front of the gate.
        spawnerAt(pLevel, vAlongX ? pOrigin.offset(0, 0, 3) : pOrigin.offset(3, 0, 0), pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        if (pRandom.nextFloat() < 0.5f) {
            container(pLevel, pOrigin.offset(-2, 0, -2), pRandom, false, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
        }
        rubble(pLevel, pOrigin, 4, 4, pRandom, pZoneX, pZoneXEnd, pZoneZ, pZoneZEnd);
    }

    // ---- ruin selection ------------------------------------------------------

    // Whether the given chunk is the one chosen for a ruin in its 4x4-chunk region.
    public static boolean isRuinChunk(int pChunkX, int pChunkZ) {
        return ruinChunk(pChunkX, pChunkZ);
    }

    private static boolean ruinChunk(int pChunkX, int pChunkZ) {
        // One chunk per 4x4-chunk region, picked from the inner 2x2 by the region hash.
        int vRegionX = Math.floorDiv(pChunkX, 4);
        int vRegionZ = Math.floorDiv(pChunkZ, 4);
        long vHash = hash(vRegionX, vRegionZ);
        // Two separate bit ranges of the hash pick offset 1 or 2 on each axis; floorMod keeps the
        // pick at 0 or 1 even when the int is negative. For region -1, the chosen X is -3 or -2.
        int vChunkX = vRegionX * 4 + 1 + Math.floorMod((int) (vHash >>> 8), 2);
        int vChunkZ = vRegionZ * 4 + 1 + Math.floorMod((int) (vHash >>> 20), 2);
        return pChunkX == vChunkX && pChunkZ == vChunkZ;
    }

    /**
     * Decorates only the chunk that contains the origin, using its 16x16 columns as the zone every
     * builder is clipped to. Returns true once a ruin is built, and false when the chunk is not
     * the chosen one or no floor is found.
     */
    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> pContext) {
        WorldGenLevel vLevel = pContext.level();
        RandomSource vRandom = pContext.random();
        BlockPos vOrigin = pContext.origin();

        // Chunk bounds: an origin X of -5 gives floorDiv(-5, 16) = -1, so the chunk spans -16 to
        // -1.
        int vMinX = Math.floorDiv(vOrigin.getX(), 16) * 16;
        int vMinZ = Math.floorDiv(vOrigin.getZ(), 16) * 16;
        int vMaxX = vMinX + 15;
        int vMaxZ = vMinZ + 15;

        int vChunkX = Math.floorDiv(vMinX, 16);
        int vChunkZ = Math.floorDiv(vMinZ, 16);

        if (!ruinChunk(vChunkX, vChunkZ)) {
            return false;
        }

        // Up to ten tries at the four central columns, 7 or 8 blocks into the chunk on each axis;
        // a column without forgotten floor is tried again with new random picks. From either
        // anchor, offsets of up to seven blocks stay within columns 0 to 15.
        for (int vTry = 0; vTry < 10; vTry++) {
            int vAnchorX = vMinX + 7 + vRandom.nextInt(2);
            int vAnchorZ = vMinZ + 7 + vRandom.nextInt(2);

            BlockPos vFloor = findFloor(vLevel, vAnchorX, vAnchorZ);
            if (vFloor == null) {
                continue;
            }

            // The kind depends only on the chunk's hash, not on the random source, so a given
            // chunk always gets the same kind. Shares out of 100: trial hall 11, vault sanctum 8,
            // outpost 9, watchtower 9, crypt 9, camp 8, altar 9, forge 10, archives 9, arena 9,
            // rune gate 9.
            int vKind = Math.floorMod((int) (hash(vChunkX, vChunkZ) >>> 28), 100);
            if (vKind < 11) {
                trialHall(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            } else if (vKind < 19) {
                vaultSanctum(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            } else if (vKind < 28) {
                outpost(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            } else if (vKind < 37) {
                watchtower(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            } else if (vKind < 46) {
                crypt(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            } else if (vKind < 54) {
                camp(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            } else if (vKind < 63) {
                altar(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            } else if (vKind < 73) {
                forge(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            } else if (vKind < 82) {
                archives(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            } else if (vKind < 91) {
                arena(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            } else {
                runeGate(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            }
            // Guards are placed after the building, so findFloor sees the finished ruin, and
            // golems and crabs only land on forgotten floor the ruin left exposed, with clear air
            // above.
            ruinGolems(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            ruinCrabs(vLevel, vFloor, vRandom, vMinX, vMaxX, vMinZ, vMaxZ);
            // Returns true once the ruin is built, even if no golem or crab found a spot.
            return true;
        }

        return false;
    }
}
