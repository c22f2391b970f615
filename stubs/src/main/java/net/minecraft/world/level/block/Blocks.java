// Stand-in for Minecraft's Blocks, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import standin.SimpleRegistry;

/** The vanilla blocks the mod names, each registered under minecraft:<name> when this class loads. */
public final class Blocks {
	public static final Block AIR = register("air", new Block(Properties.of().air()));
	public static final Block CAVE_AIR = register("cave_air", new Block(Properties.of().air()));
	public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().liquid().strength(100.0F)));
	public static final Block LAVA = register("lava",
			new LiquidBlock(Fluids.LAVA, Properties.of().liquid().strength(100.0F).lightLevel(state -> 15)));

	public static final Block STONE = register("stone", new Block(stone(1.5F, 6.0F)));
	public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(stone(3.0F, 6.0F).sound(SoundType.DEEPSLATE)));
	public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(stone(3.5F, 6.0F).sound(SoundType.DEEPSLATE)));
	public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", new Block(stone(3.5F, 6.0F).sound(SoundType.DEEPSLATE)));
	public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", new Block(stone(3.5F, 6.0F).sound(SoundType.DEEPSLATE)));
	public static final Block DEEPSLATE_TILES = register("deepslate_tiles", new Block(stone(3.5F, 6.0F).sound(SoundType.DEEPSLATE)));
	public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate",
			new Block(Properties.of().sound(SoundType.DEEPSLATE).strength(55.0F, 1200.0F)));
	public static final Block TUFF = register("tuff", new Block(stone(1.5F, 6.0F)));
	public static final Block CALCITE = register("calcite", new Block(stone(0.75F, 0.75F)));
	public static final Block BASALT = register("basalt", new RotatedPillarBlock(stone(1.25F, 4.2F)));
	public static final Block SMOOTH_BASALT = register("smooth_basalt", new Block(stone(1.25F, 4.2F)));
	public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F).noLootTable()));
	public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
	public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL)));
	/**
	 * A plain Block in this stub, though randomly ticked; vanilla uses a grass block class whose
	 * random ticks spread it onto nearby dirt and turn it to dirt when covered.
	 */
	public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().randomTicks().strength(0.6F).sound(SoundType.GRASS)));
	public static final Block DIRT_PATH = register("dirt_path", new Block(Properties.of().strength(0.65F).sound(SoundType.GRASS)));
	public static final Block FARMLAND = register("farmland", new Block(Properties.of().randomTicks().strength(0.6F).sound(SoundType.GRAVEL)));
	public static final Block CLAY = register("clay", new Block(Properties.of().strength(0.6F).sound(SoundType.GRAVEL)));
	public static final Block GRAVEL = register("gravel", new ColoredFallingBlock(new ColorRGBA(0xFF807C7B), Properties.of().strength(0.6F).sound(SoundType.GRAVEL)));
	public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().randomTicks().strength(0.6F).sound(SoundType.GRASS)));
	public static final Block DRIPSTONE_BLOCK = register("dripstone_block", new Block(stone(1.5F, 1.0F)));
	public static final Block MAGMA_BLOCK = register("magma_block", new Block(stone(0.5F, 0.5F).lightLevel(state -> 3)));
	public static final Block BONE_BLOCK = register("bone_block", new RotatedPillarBlock(stone(2.0F, 2.0F)));

	/**
	 * All sixteen ores are plain Blocks here; vanilla builds them as experience-dropping blocks,
	 * and redstone ore as one that lights up when touched.
	 */
	public static final Block COAL_ORE = register("coal_ore", new Block(stone(3.0F, 3.0F)));
	public static final Block IRON_ORE = register("iron_ore", new Block(stone(3.0F, 3.0F)));
	public static final Block COPPER_ORE = register("copper_ore", new Block(stone(3.0F, 3.0F)));
	public static final Block GOLD_ORE = register("gold_ore", new Block(stone(3.0F, 3.0F)));
	public static final Block REDSTONE_ORE = register("redstone_ore", new Block(stone(3.0F, 3.0F)));
	public static final Block LAPIS_ORE = register("lapis_ore", new Block(stone(3.0F, 3.0F)));
	public static final Block DIAMOND_ORE = register("diamond_ore", new Block(stone(3.0F, 3.0F)));
	public static final Block EMERALD_ORE = register("emerald_ore", new Block(stone(3.0F, 3.0F)));
	public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", new Block(deepslateOre()));
	public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block(deepslateOre()));
	public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", new Block(deepslateOre()));
	public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", new Block(deepslateOre()));
	public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", new Block(deepslateOre()));
	public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", new Block(deepslateOre()));
	public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(deepslateOre()));
	public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", new Block(deepslateOre()));

	public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", new AmethystClusterBlock(crystal(SoundType.AMETHYST_CLUSTER, 5)));
	public static final Block LARGE_AMETHYST_BUD = register("large_amethyst_bud",
			new AmethystClusterBlock(crystal(SoundType.LARGE_AMETHYST_BUD, 4)));
	public static final Block MEDIUM_AMETHYST_BUD = register("medium_amethyst_bud",
			new AmethystClusterBlock(crystal(SoundType.MEDIUM_AMETHYST_BUD, 2)));
	public static final Block SMALL_AMETHYST_BUD = register("small_amethyst_bud",
			new AmethystClusterBlock(crystal(SoundType.SMALL_AMETHYST_BUD, 1)));

	public static final Block ANVIL = register("anvil", new AnvilBlock(anvil()));
	public static final Block CHIPPED_ANVIL = register("chipped_anvil", new AnvilBlock(anvil()));
	public static final Block DAMAGED_ANVIL = register("damaged_anvil", new AnvilBlock(anvil()));
	public static final Block BARREL = register("barrel", new BarrelBlock(wood(2.5F)));
	public static final Block RED_BED = register("red_bed", new BedBlock(DyeColor.RED, Properties.of().strength(0.2F).sound(SoundType.WOOD)));
	// A log of the game's logs tag, which the fendrite and skraumium axes fell.
	public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(wood(2.0F)));
	/**
	 * Bell, blast furnace, chiseled bookshelf, cauldron, chain, lectern and smithing table are
	 * plain Blocks here, without the state properties and use actions of their vanilla classes.
	 */
	public static final Block BELL = register("bell", new Block(stone(5.0F, 5.0F).pushReaction(PushReaction.DESTROY)));
	public static final Block BLAST_FURNACE = register("blast_furnace", new Block(stone(3.5F, 3.5F)));
	public static final Block BOOKSHELF = register("bookshelf", new Block(wood(1.5F)));
	public static final Block CHISELED_BOOKSHELF = register("chiseled_bookshelf", new Block(wood(1.5F)));
	/**
	 * Light 15 in every state in this stub; vanilla campfires glow only while lit, and the soul
	 * campfire's 10 below follows the same rule there.
	 */
	public static final Block CAMPFIRE = register("campfire", new Block(wood(2.0F).noOcclusion().lightLevel(state -> 15)));
	public static final Block SOUL_CAMPFIRE = register("soul_campfire", new Block(wood(2.0F).noOcclusion().lightLevel(state -> 10)));
	public static final Block CANDLE = register("candle", new CandleBlock(Properties.of().noOcclusion().strength(0.1F)
			.lightLevel(state -> state.getValue(CandleBlock.LIT) ? 3 * state.getValue(CandleBlock.CANDLES) : 0).pushReaction(PushReaction.DESTROY)));
	public static final Block CAULDRON = register("cauldron", new Block(stone(2.0F, 2.0F).noOcclusion()));
	public static final Block CHAIN = register("chain", new Block(stone(5.0F, 6.0F).noOcclusion()));
	public static final Block CHEST = register("chest", new ChestBlock(wood(2.5F)));
	/**
	 * A plain Block in this stub; vanilla uses a cobweb class that slows entities moving through
	 * it.
	 */
	public static final Block COBWEB = register("cobweb", new Block(Properties.of().noCollission().requiresCorrectToolForDrops().strength(4.0F)
			.pushReaction(PushReaction.DESTROY)));
	public static final Block GRINDSTONE = register("grindstone", new GrindstoneBlock(stone(2.0F, 6.0F).pushReaction(PushReaction.BLOCK)));
	public static final Block IRON_BARS = register("iron_bars", new IronBarsBlock(stone(5.0F, 6.0F).noOcclusion()));
	public static final Block LADDER = register("ladder", new LadderBlock(Properties.of().strength(0.4F).noOcclusion().pushReaction(PushReaction.DESTROY)));
	public static final Block LECTERN = register("lectern", new Block(wood(2.5F)));
	public static final Block MOSS_CARPET = register("moss_carpet", new Block(Properties.of().strength(0.1F).sound(SoundType.MOSS)
			.pushReaction(PushReaction.DESTROY)));
	public static final Block SEA_PICKLE = register("sea_pickle", new SeaPickleBlock(Properties.of().instabreak().noOcclusion()
			.lightLevel(state -> state.getValue(SeaPickleBlock.WATERLOGGED) ? 3 + 3 * state.getValue(SeaPickleBlock.PICKLES) : 0)
			.pushReaction(PushReaction.DESTROY)));
	public static final Block SMITHING_TABLE = register("smithing_table", new Block(wood(2.5F)));
	public static final Block SOUL_LANTERN = register("soul_lantern",
			new LanternBlock(stone(3.5F, 3.5F).noOcclusion().lightLevel(state -> 10).pushReaction(PushReaction.DESTROY)));
	public static final Block TRIAL_SPAWNER = register("trial_spawner", new TrialSpawnerBlock(Properties.of().strength(50.0F).noOcclusion()));
	public static final Block VAULT = register("vault", new VaultBlock(Properties.of().strength(50.0F).noOcclusion()));

	private Blocks() {
	}

	private static Block register(String name, Block block) {
		return SimpleRegistry.of(net.minecraft.core.registries.Registries.BLOCK).register(ResourceLocation.withDefaultNamespace(name), block);
	}

	private static Properties stone(float destroyTime, float explosionResistance) {
		return Properties.of().requiresCorrectToolForDrops().strength(destroyTime, explosionResistance);
	}

	private static Properties deepslateOre() {
		return stone(4.5F, 3.0F).sound(SoundType.DEEPSLATE);
	}

	private static Properties wood(float strength) {
		return Properties.of().strength(strength).sound(SoundType.WOOD);
	}

	private static Properties anvil() {
		return stone(5.0F, 1200.0F).pushReaction(PushReaction.BLOCK);
	}

	private static Properties crystal(SoundType sound, int light) {
		return Properties.of().forceSolidOn().noOcclusion().strength(1.5F).sound(sound).lightLevel(state -> light)
				.pushReaction(PushReaction.DESTROY);
	}
}
