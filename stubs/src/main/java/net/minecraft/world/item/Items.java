// Stand-in for Minecraft's Items, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.SimpleTier;
import standin.SimpleRegistry;

/** The vanilla items the mod names, then the other vanilla blocks' items, registered under minecraft: when this class loads. */
public final class Items {
	public static final Item AIR = register("air", new Item(new Item.Properties()));
	public static final Item ANVIL = registerBlock("anvil", Blocks.ANVIL);
	public static final Item BELL = registerBlock("bell", Blocks.BELL);
	public static final Item BLAST_FURNACE = registerBlock("blast_furnace", Blocks.BLAST_FURNACE);
	public static final Item CHAIN = registerBlock("chain", Blocks.CHAIN);
	public static final Item COAL = register("coal", new Item(new Item.Properties()));
	public static final Item COMPASS = register("compass", new Item(new Item.Properties()));
	public static final Item DIAMOND = register("diamond", new Item(new Item.Properties()));
	public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));
	public static final Item IRON_INGOT = register("iron_ingot", new Item(new Item.Properties()));
	public static final Item GOLD_INGOT = register("gold_ingot", new Item(new Item.Properties()));
	public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item(new Item.Properties().fireResistant()));
	public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item(new Item.Properties()));
	private static final Tier NETHERITE = new SimpleTier(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2031, 9.0F, 4.0F, 15, () -> Ingredient.of(NETHERITE_INGOT));
	public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", new PickaxeItem(NETHERITE,
			new Item.Properties().fireResistant().attributes(PickaxeItem.createAttributes(NETHERITE, 1.0F, -2.8F))));
	/**
	 * Armour pieces are plain items here, not ArmorItem as in the game: they get the game's
	 * durability, 11 x 15 = 165 for the iron helmet, but no armour points or slot.
	 */
	public static final Item IRON_HELMET = register("iron_helmet", new Item(new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(15))));
	public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item(new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(15))));
	public static final Item IRON_LEGGINGS = register("iron_leggings", new Item(new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(15))));
	public static final Item IRON_BOOTS = register("iron_boots", new Item(new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(15))));
	public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item(new Item.Properties().durability(ArmorItem.Type.HELMET.getDurability(33))));
	public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", new Item(new Item.Properties().durability(ArmorItem.Type.CHESTPLATE.getDurability(33))));
	public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", new Item(new Item.Properties().durability(ArmorItem.Type.LEGGINGS.getDurability(33))));
	public static final Item DIAMOND_BOOTS = register("diamond_boots", new Item(new Item.Properties().durability(ArmorItem.Type.BOOTS.getDurability(33))));
	public static final Item SHIELD = register("shield", new ShieldItem(new Item.Properties().durability(336)));
	/**
	 * Bread, torch and lava bucket are plain items in this stub, with none of the game's eating,
	 * placing or emptying on use.
	 */
	public static final Item BREAD = register("bread", new Item(new Item.Properties()));
	public static final Item TORCH = register("torch", new Item(new Item.Properties()));
	public static final Item LAVA_BUCKET = register("lava_bucket", new Item(new Item.Properties().stacksTo(1)));
	public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));
	public static final Item FILLED_MAP = register("filled_map", new MapItem(new Item.Properties()));

	static {
		// As the game's block items: each other vanilla block with a loot table gets an item of its own name.
		for (ResourceLocation id : List.copyOf(SimpleRegistry.of(Registries.BLOCK).keySet())) {
			Block block = SimpleRegistry.of(Registries.BLOCK).get(id);
			if (id.getNamespace().equals("minecraft") && block.properties().hasLootTable() && Item.byBlock(block) == AIR)
				registerBlock(id.getPath(), block);
		}
	}

	private Items() {
	}

	private static Item registerBlock(String name, Block block) {
		return register(name, new BlockItem(block, new Item.Properties()));
	}

	private static <T extends Item> T register(String name, T item) {
		return SimpleRegistry.of(Registries.ITEM).register(ResourceLocation.withDefaultNamespace(name), item);
	}
}
