/*
 * Declares the blocks of the "nythoria" namespace through NeoForge deferred registers and gives
 * each one a block item with the same registry name. Every field goes through reg, either directly
 * or through simpleBlock. reg queues a block supplier in BLOCKS and an item supplier in ITEMS, so
 * no block object exists until the registers run their suppliers. The only state shared is the
 * pair of static registers, which every field initializer writes into. A few suppliers read
 * another field with get(): stairs read their base block. Each such base is declared earlier in
 * the class, so it is queued, and registered, first.
 */
package fr.jalrinor.nythoria.block;

import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class NythoriaBlocks {
    /**
     * Static fields initialize in textual order, so this register must stay above every block
     * field; if it were moved below them, reg would call register on a null field while the class
     * loads.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("nythoria");

    /**
     * Filled only by reg, one entry per block, so the item list mirrors the block list name for
     * name.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("nythoria");

    /**
     * simpleBlock with hardness 3.0 gives explosion resistance 6.0 (3.0 × 2), requires the correct
     * tool for drops and emits light 0.
     */
    public static final DeferredBlock<Block> FORGOTTEN_STONE = simpleBlock("forgotten_stone", 3.0F, 0);
    public static final DeferredBlock<Block> FORGOTTEN_COBBLESTONE = simpleBlock("forgotten_cobblestone", 3.0F, 0);
    public static final DeferredBlock<Block> FRACTURED_FORGOTTEN_STONE = simpleBlock("fractured_forgotten_stone", 3.0F, 0);
    public static final DeferredBlock<Block> DARK_FORGOTTEN_STONE = simpleBlock("dark_forgotten_stone", 3.0F, 0);
    public static final DeferredBlock<Block> PALE_FORGOTTEN_STONE = simpleBlock("pale_forgotten_stone", 3.0F, 0);
    public static final DeferredBlock<Block> WEATHERED_FORGOTTEN_STONE = simpleBlock("weathered_forgotten_stone", 3.0F, 0);
    public static final DeferredBlock<Block> BANDED_FORGOTTEN_STONE = simpleBlock("banded_forgotten_stone", 3.0F, 0);
    /**
     * A full copy of dirt's properties, so unlike the simpleBlock stones it keeps dirt's hardness
     * and does not require a tool for drops.
     */
    public static final DeferredBlock<Block> FORGOTTEN_SOIL = reg("forgotten_soil",
            () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.DIRT)));
    public static final DeferredBlock<Block> FORGOTTEN_DRIPSTONE = simpleBlock("forgotten_dripstone", 3.0F, 0);
    /**
     * Hardness 30 and resistance 1200 are set directly here rather than through simpleBlock, whose
     * resistance would only be 60. Light is a constant 3 for every state. Its item gets no fire
     * resistance, because "zaryth_ore" matches none of the names tested in reg.
     */
    public static final DeferredBlock<Block> ZARYTH_ORE = reg("zaryth_ore",
            () -> new Block(BlockBehaviour.Properties.of().strength(30.0F, 1200.0F).requiresCorrectToolForDrops().lightLevel((state) -> 3)));
    /**
     * Hardness 5.0 gives resistance 10.0, with light 4. This is the one name that reg matches
     * exactly, so its item is fire resistant.
     */
    public static final DeferredBlock<Block> KOALITH_BLOCK = simpleBlock("koalith_block", 5.0F, 4);
    /**
     * The "skraumium_" prefix makes reg give the item fire resistance. The ore uses the ancient
     * debris sound and hardness 60, six times the matching storage block's 10.
     */
    public static final DeferredBlock<Block> SKRAUMIUM_ORE = reg("skraumium_ore",
            () -> new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE)
                    .strength(60.0F, 1200.0F).sound(SoundType.ANCIENT_DEBRIS).requiresCorrectToolForDrops().lightLevel((state) -> 7)));
    public static final DeferredBlock<Block> SKRAUMIUM_BLOCK = reg("skraumium_block",
            () -> new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE)
                    .strength(10.0F, 1200.0F).sound(SoundType.NETHERITE_BLOCK).requiresCorrectToolForDrops().lightLevel((state) -> 7)));
    /**
     * Same pattern as skraumium, keyed on the "fendrite_" prefix, with hardness 45 for the ore
     * against 8 for the block below and light 5 on both.
     */
    public static final DeferredBlock<Block> FENDRITE_ORE = reg("fendrite_ore",
            () -> new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_RED)
                    .strength(45.0F, 1200.0F).sound(SoundType.ANCIENT_DEBRIS).requiresCorrectToolForDrops().lightLevel((state) -> 5)));
    public static final DeferredBlock<Block> FENDRITE_BLOCK = reg("fendrite_block",
            () -> new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_RED)
                    .strength(8.0F, 1200.0F).sound(SoundType.NETHERITE_BLOCK).requiresCorrectToolForDrops().lightLevel((state) -> 5)));
    public static final DeferredBlock<Block> FORGOTTEN_BRICKS = simpleBlock("forgotten_bricks", 3.0F, 0);
    public static final DeferredBlock<Block> CRACKED_FORGOTTEN_BRICKS = simpleBlock("cracked_forgotten_bricks", 3.0F, 0);
    public static final DeferredBlock<Block> CHISELED_FORGOTTEN_STONE = simpleBlock("chiseled_forgotten_stone", 3.0F, 0);
    public static final DeferredBlock<Block> FORGOTTEN_PILLAR = simpleBlock("forgotten_pillar", 3.0F, 0);
    public static final DeferredBlock<Block> RUINED_FORGOTTEN_BRICKS = simpleBlock("ruined_forgotten_bricks", 3.0F, 0);
    /**
     * The stair shape is given the base block's default state. Because get() runs inside the
     * supplier, FORGOTTEN_BRICKS must already be registered, which holds as long as its field
     * stays above this one. The properties come from stone(), not from the bricks, so hardness and
     * light follow deepslate.
     */
    public static final DeferredBlock<StairBlock> FORGOTTEN_BRICK_STAIRS = reg("forgotten_brick_stairs",
            () -> new StairBlock(FORGOTTEN_BRICKS.get().defaultBlockState(), stone()));
    /**
     * Slabs and walls take no base state, only deepslate properties from stone().
     */
    public static final DeferredBlock<SlabBlock> FORGOTTEN_BRICK_SLAB = reg("forgotten_brick_slab",
            () -> new SlabBlock(stone()));
    public static final DeferredBlock<WallBlock> FORGOTTEN_BRICK_WALL = reg("forgotten_brick_wall",
            () -> new WallBlock(stone()));
    public static final DeferredBlock<StairBlock> CRACKED_FORGOTTEN_BRICK_STAIRS = reg("cracked_forgotten_brick_stairs",
            () -> new StairBlock(CRACKED_FORGOTTEN_BRICKS.get().defaultBlockState(), stone()));
    public static final DeferredBlock<SlabBlock> CRACKED_FORGOTTEN_BRICK_SLAB = reg("cracked_forgotten_brick_slab",
            () -> new SlabBlock(stone()));

    /**
     * strength with one argument sets hardness and resistance both to 1.5.
     */
    public static final DeferredBlock<Block> YELLOW_CRYSTAL_BLOCK = reg("yellow_crystal_block",
            () -> new Block(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW)
                    .strength(1.5F).sound(SoundType.AMETHYST).requiresCorrectToolForDrops().lightLevel((state) -> 7)));

    /**
     * randomTicks is what lets this block receive random ticks at all. PushReaction.DESTROY makes
     * a piston break it instead of moving it.
     */
    public static final DeferredBlock<BuddingYellowCrystalBlock> BUDDING_YELLOW_CRYSTAL = reg("budding_yellow_crystal",
            () -> new BuddingYellowCrystalBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW)
                    .randomTicks().strength(1.5F).sound(SoundType.AMETHYST).requiresCorrectToolForDrops()
                    .lightLevel((state) -> 7).pushReaction(PushReaction.DESTROY)));

    /**
     * The four growth blocks below share one shape of properties and differ in sound, light (10,
     * 12, 13, 15) and the last constructor argument, which counts up 0, 1, 2, 3. forceSolidOn and
     * noOcclusion keep them solid for placement checks while letting light and neighbouring faces
     * render through them.
     */
    public static final DeferredBlock<YellowCrystalGrowthBlock> YELLOW_CRYSTAL_BUD = reg("yellow_crystal_bud",
            () -> new YellowCrystalGrowthBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW)
                    .forceSolidOn().noOcclusion().strength(1.5F).sound(SoundType.SMALL_AMETHYST_BUD)
                    .lightLevel((state) -> 10).pushReaction(PushReaction.DESTROY), 0));

    public static final DeferredBlock<YellowCrystalGrowthBlock> YELLOW_CRYSTAL_MEDIUM = reg("yellow_crystal_medium",
            () -> new YellowCrystalGrowthBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW)
                    .forceSolidOn().noOcclusion().strength(1.5F).sound(SoundType.MEDIUM_AMETHYST_BUD)
                    .lightLevel((state) -> 12).pushReaction(PushReaction.DESTROY), 1));

    /**
     * The registry ID here is "yellow_crystal_large_bud", not "yellow_crystal_large". The string,
     * not the field name, is what both the block and its item are registered under.
     */
    public static final DeferredBlock<YellowCrystalGrowthBlock> YELLOW_CRYSTAL_LARGE = reg("yellow_crystal_large_bud",
            () -> new YellowCrystalGrowthBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW)
                    .forceSolidOn().noOcclusion().strength(1.5F).sound(SoundType.LARGE_AMETHYST_BUD)
                    .lightLevel((state) -> 13).pushReaction(PushReaction.DESTROY), 2));

    public static final DeferredBlock<YellowCrystalGrowthBlock> YELLOW_CRYSTAL_CLUSTER = reg("yellow_crystal_cluster",
            () -> new YellowCrystalGrowthBlock(BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW)
                    .forceSolidOn().noOcclusion().strength(1.5F).sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel((state) -> 15).pushReaction(PushReaction.DESTROY), 3));
    public static final DeferredBlock<Block> POLISHED_FORGOTTEN_STONE = simpleBlock("polished_forgotten_stone", 3.0F, 0);
    public static final DeferredBlock<Block> POLISHED_FORGOTTEN_BRICKS = simpleBlock("polished_forgotten_bricks", 3.0F, 0);
    public static final DeferredBlock<Block> FORGOTTEN_TILES = simpleBlock("forgotten_tiles", 3.0F, 0);
    public static final DeferredBlock<Block> FORGOTTEN_MOSSY_STONE = simpleBlock("forgotten_mossy_stone", 3.0F, 0);
    public static final DeferredBlock<Block> FORGOTTEN_MOSSY_COBBLESTONE = simpleBlock("forgotten_mossy_cobblestone", 3.0F, 0);
    /**
     * Copies every soul lantern property, then replaces only the light with 14.
     */
    public static final DeferredBlock<LanternBlock> FORGOTTEN_LANTERN = reg("forgotten_lantern",
            () -> new LanternBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SOUL_LANTERN).lightLevel((state) -> 14)));
    /**
     * Light 9 from simpleBlock. Its stairs, slab and wall below repeat the 9 by hand, because
     * stone() copies deepslate and not this block.
     */
    public static final DeferredBlock<Block> RUNED_FORGOTTEN_BLOCK = simpleBlock("runed_forgotten_block", 3.0F, 9);
    /**
     * The field is typed DeferredBlock<Block> although the supplier builds a ForgottenGravelBlock,
     * so code using this handle sees only Block. strength(3.0, 6.0) overrides the hardness copied
     * from gravel, and drops now need the correct tool.
     */
    public static final DeferredBlock<Block> FORGOTTEN_GRAVEL = reg("forgotten_gravel",
            () -> new ForgottenGravelBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.GRAVEL)
                    .strength(3.0F, 6.0F).requiresCorrectToolForDrops()));
    /**
     * Each stair, slab and wall set from here on repeats the brick pattern above. The stair's base
     * field must stay declared above it for the same get() reason.
     */
    public static final DeferredBlock<StairBlock> FORGOTTEN_STONE_STAIRS = reg("forgotten_stone_stairs",
            () -> new StairBlock(FORGOTTEN_STONE.get().defaultBlockState(), stone()));
    public static final DeferredBlock<SlabBlock> FORGOTTEN_STONE_SLAB = reg("forgotten_stone_slab",
            () -> new SlabBlock(stone()));
    public static final DeferredBlock<WallBlock> FORGOTTEN_STONE_WALL = reg("forgotten_stone_wall",
            () -> new WallBlock(stone()));
    public static final DeferredBlock<StairBlock> FORGOTTEN_TILE_STAIRS = reg("forgotten_tile_stairs",
            () -> new StairBlock(FORGOTTEN_TILES.get().defaultBlockState(), stone()));
    public static final DeferredBlock<SlabBlock> FORGOTTEN_TILE_SLAB = reg("forgotten_tile_slab",
            () -> new SlabBlock(stone()));
    public static final DeferredBlock<WallBlock> FORGOTTEN_TILE_WALL = reg("forgotten_tile_wall",
            () -> new WallBlock(stone()));
    public static final DeferredBlock<StairBlock> POLISHED_FORGOTTEN_STONE_STAIRS = reg("polished_forgotten_stone_stairs",
            () -> new StairBlock(POLISHED_FORGOTTEN_STONE.get().defaultBlockState(), stone()));
    public static final DeferredBlock<SlabBlock> POLISHED_FORGOTTEN_STONE_SLAB = reg("polished_forgotten_stone_slab",
            () -> new SlabBlock(stone()));
    public static final DeferredBlock<WallBlock> POLISHED_FORGOTTEN_STONE_WALL = reg("polished_forgotten_stone_wall",
            () -> new WallBlock(stone()));
    public static final DeferredBlock<StairBlock> POLISHED_FORGOTTEN_BRICK_STAIRS = reg("polished_forgotten_brick_stairs",
            () -> new StairBlock(POLISHED_FORGOTTEN_BRICKS.get().defaultBlockState(), stone()));
    public static final DeferredBlock<SlabBlock> POLISHED_FORGOTTEN_BRICK_SLAB = reg("polished_forgotten_brick_slab",
            () -> new SlabBlock(stone()));
    public static final DeferredBlock<WallBlock> POLISHED_FORGOTTEN_BRICK_WALL = reg("polished_forgotten_brick_wall",
            () -> new WallBlock(stone()));
    public static final DeferredBlock<StairBlock> FORGOTTEN_COBBLESTONE_STAIRS = reg("forgotten_cobblestone_stairs",
            () -> new StairBlock(FORGOTTEN_COBBLESTONE.get().defaultBlockState(), stone()));
    public static final DeferredBlock<SlabBlock> FORGOTTEN_COBBLESTONE_SLAB = reg("forgotten_cobblestone_slab",
            () -> new SlabBlock(stone()));
    public static final DeferredBlock<WallBlock> FORGOTTEN_COBBLESTONE_WALL = reg("forgotten_cobblestone_wall",
            () -> new WallBlock(stone()));
    public static final DeferredBlock<StairBlock> FORGOTTEN_MOSSY_STONE_STAIRS = reg("forgotten_mossy_stone_stairs",
            () -> new StairBlock(FORGOTTEN_MOSSY_STONE.get().defaultBlockState(), stone()));
    public static final DeferredBlock<SlabBlock> FORGOTTEN_MOSSY_STONE_SLAB = reg("forgotten_mossy_stone_slab",
            () -> new SlabBlock(stone()));
    public static final DeferredBlock<WallBlock> FORGOTTEN_MOSSY_STONE_WALL = reg("forgotten_mossy_stone_wall",
            () -> new WallBlock(stone()));
    public static final DeferredBlock<StairBlock> FORGOTTEN_MOSSY_COBBLESTONE_STAIRS = reg("forgotten_mossy_cobblestone_stairs",
            () -> new StairBlock(FORGOTTEN_MOSSY_COBBLESTONE.get().defaultBlockState(), stone()));
    public static final DeferredBlock<SlabBlock> FORGOTTEN_MOSSY_COBBLESTONE_SLAB = reg("forgotten_mossy_cobblestone_slab",
            () -> new SlabBlock(stone()));
    public static final DeferredBlock<WallBlock> FORGOTTEN_MOSSY_COBBLESTONE_WALL = reg("forgotten_mossy_cobblestone_wall",
            () -> new WallBlock(stone()));
    /**
     * stone() returns a new Properties each call, so chaining lightLevel here changes only this
     * stair and not the other stone() users.
     */
    public static final DeferredBlock<StairBlock> RUNED_FORGOTTEN_BLOCK_STAIRS = reg("runed_forgotten_block_stairs",
            () -> new StairBlock(RUNED_FORGOTTEN_BLOCK.get().defaultBlockState(), stone().lightLevel((state) -> 9)));
    public static final DeferredBlock<SlabBlock> RUNED_FORGOTTEN_BLOCK_SLAB = reg("runed_forgotten_block_slab",
            () -> new SlabBlock(stone().lightLevel((state) -> 9)));
    public static final DeferredBlock<WallBlock> RUNED_FORGOTTEN_BLOCK_WALL = reg("runed_forgotten_block_wall",
            () -> new WallBlock(stone().lightLevel((state) -> 9)));
    /**
     * The floor plants share strength 0.1, which sets hardness and resistance alike, and differ
     * only in subclass and light level. noCollission lets entities walk through them, and
     * noOcclusion keeps them from hiding the faces of adjacent blocks.
     */
    public static final DeferredBlock<ForgottenFloorPlantBlock> FORGOTTEN_GROWTH = reg("forgotten_growth",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 6)));
    /**
     * Typed DeferredBlock<Block> even though the supplier builds a ForgottenClimbablePlantBlock,
     * as are the blue and gold variants below.
     */
    public static final DeferredBlock<Block> FORGOTTEN_VINES = reg("forgotten_vines",
            () -> new ForgottenClimbablePlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 8)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> FORGOTTEN_LICHEN = reg("forgotten_lichen",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 9)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> FORGOTTEN_GROWTH_BLUE = reg("forgotten_growth_blue",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 6)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> FORGOTTEN_GROWTH_PALE = reg("forgotten_growth_pale",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 5)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> FORGOTTEN_GROWTH_GOLD = reg("forgotten_growth_gold",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 9)));
    public static final DeferredBlock<Block> FORGOTTEN_VINES_BLUE = reg("forgotten_vines_blue",
            () -> new ForgottenClimbablePlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 7)));
    public static final DeferredBlock<Block> FORGOTTEN_VINES_GOLD = reg("forgotten_vines_gold",
            () -> new ForgottenClimbablePlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 10)));
    /**
     * A plain vanilla VineBlock with custom light. replaceable lets a placed block or fluid take
     * its space, as with ordinary vines.
     */
    public static final DeferredBlock<VineBlock> FORGOTTEN_WALL_VINE = reg("forgotten_wall_vine",
            () -> new VineBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion().replaceable()
                    .lightLevel((state) -> 7)));
    public static final DeferredBlock<VineBlock> FORGOTTEN_WALL_VINE_GOLD = reg("forgotten_wall_vine_gold",
            () -> new VineBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion().replaceable()
                    .lightLevel((state) -> 9)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> LUMINOUS_MUSHROOM_PURPLE = reg("luminous_mushroom_purple",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 11)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> LUMINOUS_MUSHROOM_GOLD = reg("luminous_mushroom_gold",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 13)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> CRYSTAL_GRASS_GOLD = reg("crystal_grass_gold",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 10)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> FORGOTTEN_BULB_PURPLE = reg("forgotten_bulb_purple",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 12)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> FORGOTTEN_BULB_GOLD = reg("forgotten_bulb_gold",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 14)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> GROUND_GROWTH_PURPLE = reg("ground_growth_purple",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 7)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> GROUND_GROWTH_GOLD = reg("ground_growth_gold",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.1F).noCollission().noOcclusion()
                    .lightLevel((state) -> 9)));
    /**
     * The roots use strength 0.2, double the 0.1 of the other plants.
     */
    public static final DeferredBlock<ForgottenFloorPlantBlock> FORGOTTEN_ROOT_PURPLE = reg("forgotten_root_purple",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.2F).noCollission().noOcclusion()
                    .lightLevel((state) -> 6)));
    public static final DeferredBlock<ForgottenFloorPlantBlock> FORGOTTEN_ROOT_GOLD = reg("forgotten_root_gold",
            () -> new ForgottenFloorPlantBlock(BlockBehaviour.Properties.of().strength(0.2F).noCollission().noOcclusion()
                    .lightLevel((state) -> 8)));
    /**
     * The field names drop the "forgotten_" prefix that the registry IDs carry, so the ID is
     * COAL_ORE's string, not its field name. All eight ores use simpleBlock with hardness 3.0, and
     * only the redstone ore emits light (4).
     */
    public static final DeferredBlock<Block> COAL_ORE = simpleBlock("forgotten_coal_ore", 3.0F, 0);
    public static final DeferredBlock<Block> IRON_ORE = simpleBlock("forgotten_iron_ore", 3.0F, 0);
    public static final DeferredBlock<Block> COPPER_ORE = simpleBlock("forgotten_copper_ore", 3.0F, 0);
    public static final DeferredBlock<Block> GOLD_ORE = simpleBlock("forgotten_gold_ore", 3.0F, 0);
    public static final DeferredBlock<Block> REDSTONE_ORE = simpleBlock("forgotten_redstone_ore", 3.0F, 4);
    public static final DeferredBlock<Block> LAPIS_ORE = simpleBlock("forgotten_lapis_ore", 3.0F, 0);
    public static final DeferredBlock<Block> DIAMOND_ORE = simpleBlock("forgotten_diamond_ore", 3.0F, 0);
    public static final DeferredBlock<Block> EMERALD_ORE = simpleBlock("forgotten_emerald_ore", 3.0F, 0);
    /**
     * Copies deepslate, then sets hardness 4 and resistance 1200 with constant light 6.
     */
    public static final DeferredBlock<ForgottenCofferBlock> FORGOTTEN_COFFER = reg("forgotten_coffer",
            () -> new ForgottenCofferBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE)
                    .strength(4.0F, 1200.0F).lightLevel((state) -> 6)));
    /**
     * Copies the dripstone block and adds noOcclusion, because the spike is not a full cube, plus
     * the tool requirement for drops.
     */
    public static final DeferredBlock<ForgottenSpikeBlock> FORGOTTEN_SPIKE = reg("forgotten_spike",
            () -> new ForgottenSpikeBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.DRIPSTONE_BLOCK)
                    .noOcclusion().requiresCorrectToolForDrops()));
    /**
     * Mycelium's copied properties are kept, with randomTicks set explicitly and strength
     * overridden to 0.6 for both hardness and resistance.
     */
    public static final DeferredBlock<Block> FORGOTTEN_MYCELIUM = reg("forgotten_mycelium",
            () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.MYCELIUM)
                    .randomTicks().strength(0.6F)));
    /**
     * Hardness 2.5 gives resistance 5.0 through simpleBlock, softer than the 3.0 stones.
     */
    public static final DeferredBlock<Block> CRYSTAL_DUST_STONE = simpleBlock("crystal_dust_stone", 2.5F, 0);

    public static final DeferredBlock<Block> SCORCHED_STONE = simpleBlock("scorched_stone", 3.0F, 0);

    /**
     * RotatedPillarBlock gives this block an axis property, so it is placed aligned with the face
     * it is set against, like basalt.
     */
    public static final DeferredBlock<RotatedPillarBlock> SCORCHED_BASALT = reg("scorched_basalt",
            () -> new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.BASALT)));

    /**
     * Hardness -1 makes the block unbreakable in survival, and resistance 3,600,000 puts it beyond
     * explosions. noLootTable means it drops nothing. Light reads CursedAnvilBlock.SPENT from the
     * state: 0 when true, 7 when false. getValue throws if the block's state definition lacks that
     * property, so CursedAnvilBlock must declare it.
     */
    public static final DeferredBlock<CursedAnvilBlock> CURSED_ANVIL =
            reg("cursed_anvil", () -> new CursedAnvilBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ANVIL)
                    .strength(-1.0F, 3600000.0F).noLootTable().lightLevel((state) -> state.getValue(CursedAnvilBlock.SPENT) ? 0 : 7)));
    /**
     * Unbreakable in the same way as the cursed anvil, with no drops, but lit at a constant 11 and
     * built as a plain Block.
     */
    public static final DeferredBlock<Block> FORGE_ALTAR =
            reg("forge_altar", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.REINFORCED_DEEPSLATE)
                    .strength(-1.0F, 3600000.0F).noLootTable().lightLevel((state) -> 11)));

    /**
     * A plain Block that copies the smithing table's properties with strength 3.0. It has no block
     * entity or interaction of its own here.
     */
    public static final DeferredBlock<Block> RUNIC_FORGE =
            reg("runic_forge", () -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.SMITHING_TABLE)
                    .strength(3.0F)));

    /**
     * Soft (0.4) with wool sound. noOcclusion keeps its non-cube model from hiding neighbouring
     * faces.
     */
    public static final DeferredBlock<BraukPlushBlock> BRAUK_PLUSH =
            reg("brauk_plush", () -> new BraukPlushBlock(BlockBehaviour.Properties.of()
                    .sound(SoundType.WOOL).strength(0.4F).mapColor(MapColor.COLOR_PURPLE).noOcclusion()));

    /**
     * Returns a fresh deepslate copy on every call, so a caller can chain changes such as
     * lightLevel without affecting other blocks built from it.
     */
    private static BlockBehaviour.Properties stone() {
        return BlockBehaviour.Properties.ofFullCopy(Blocks.DEEPSLATE);
    }

    /**
     * Gives blast resistance of twice the hardness, for example 3.0 giving 6.0 and 2.5 giving 5.0.
     * The light value is captured by the lambda and returned for every state. Each block built
     * here requires the correct tool for drops; which tool counts is not set here.
     */
    private static DeferredBlock<Block> simpleBlock(String name, float hardness, int light) {
        return reg(name, () -> new Block(BlockBehaviour.Properties.of()
                .strength(hardness, hardness * 2.0F)
                .requiresCorrectToolForDrops()
                .lightLevel((state) -> light)));
    }

    /**
     * Registers the block first and then an item whose supplier calls registered.get(). NeoForge
     * registers blocks before items, so the block already exists when the item is built. The name
     * must be unique, because it becomes both the block ID and the item ID.
     */
    private static <T extends Block> DeferredBlock<T> reg(String name, Supplier<T> block) {
        // register stores the supplier without running it. The returned handle is what the static
        // fields hold.
        DeferredBlock<T> registered = BLOCKS.register(name, block);
        // Koalith, fendrite and skraumium block items are fire resistant
        ITEMS.register(name, () -> new BlockItem(registered.get(),
                "koalith_block".equals(name) || name.startsWith("fendrite_") || name.startsWith("skraumium_")
                        ? new Item.Properties().fireResistant()
                        : new Item.Properties()));
        // Example: reg("fendrite_ore", …) queues the block, then an item with fire resistance
        // because the name starts with "fendrite_". reg("zaryth_ore", …) gets plain
        // Item.Properties.
        return registered;
    }
}
