// Stand-in host: which blocks are in which block tags (the mod ships no block tag files).
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** The tag memberships the mod's logic relies on, as a plain table by block id; BlockState.is(TagKey) reads it. */
public final class BlockTagTable {
	/** Tag id -> ids of the blocks in it. */
	private static final Map<String, Set<String>> TABLE = new HashMap<>();

	static {
		// Vanilla blocks (only those the mod names exist here).
		put("minecraft:base_stone_overworld", "minecraft:stone", "minecraft:deepslate", "minecraft:tuff");
		put("c:stones", "minecraft:stone", "minecraft:deepslate", "minecraft:tuff");
		put("c:cobblestones", "minecraft:cobbled_deepslate");
		put("c:ores", "minecraft:coal_ore", "minecraft:iron_ore", "minecraft:copper_ore", "minecraft:gold_ore", "minecraft:redstone_ore",
				"minecraft:lapis_ore", "minecraft:diamond_ore", "minecraft:emerald_ore", "minecraft:deepslate_coal_ore",
				"minecraft:deepslate_iron_ore", "minecraft:deepslate_copper_ore", "minecraft:deepslate_gold_ore",
				"minecraft:deepslate_redstone_ore", "minecraft:deepslate_lapis_ore", "minecraft:deepslate_diamond_ore",
				"minecraft:deepslate_emerald_ore");
		put("minecraft:mineable/pickaxe", "minecraft:stone", "minecraft:deepslate", "minecraft:cobbled_deepslate",
				"minecraft:polished_deepslate", "minecraft:deepslate_bricks", "minecraft:deepslate_tiles", "minecraft:tuff",
				"minecraft:calcite", "minecraft:basalt", "minecraft:smooth_basalt", "minecraft:dripstone_block", "minecraft:magma_block",
				"minecraft:bone_block", "minecraft:coal_ore", "minecraft:iron_ore", "minecraft:copper_ore", "minecraft:gold_ore",
				"minecraft:redstone_ore", "minecraft:lapis_ore", "minecraft:diamond_ore", "minecraft:emerald_ore",
				"minecraft:deepslate_coal_ore", "minecraft:deepslate_iron_ore", "minecraft:deepslate_copper_ore",
				"minecraft:deepslate_gold_ore", "minecraft:deepslate_redstone_ore", "minecraft:deepslate_lapis_ore",
				"minecraft:deepslate_diamond_ore", "minecraft:deepslate_emerald_ore", "minecraft:amethyst_cluster",
				"minecraft:large_amethyst_bud", "minecraft:medium_amethyst_bud", "minecraft:small_amethyst_bud", "minecraft:anvil",
				"minecraft:chipped_anvil", "minecraft:damaged_anvil", "minecraft:cauldron", "minecraft:chain", "minecraft:grindstone",
				"minecraft:iron_bars", "minecraft:soul_lantern", "minecraft:bell", "minecraft:blast_furnace", "minecraft:trial_spawner", "minecraft:vault");
		put("minecraft:mineable/axe", "minecraft:barrel", "minecraft:bookshelf", "minecraft:chiseled_bookshelf", "minecraft:campfire",
				"minecraft:soul_campfire", "minecraft:chest", "minecraft:lectern", "minecraft:ladder", "minecraft:smithing_table");
		put("minecraft:mineable/shovel", "minecraft:dirt", "minecraft:coarse_dirt", "minecraft:grass_block", "minecraft:dirt_path",
				"minecraft:farmland", "minecraft:clay", "minecraft:gravel", "minecraft:mycelium");
		put("minecraft:mineable/hoe", "minecraft:moss_carpet");
		put("minecraft:logs", "minecraft:oak_log");
		put("minecraft:mineable/axe", "minecraft:oak_log");
		// Nythoria blocks: the mod's stones, bricks, ores, metals and crystals (every block of it that
		// needs the right tool for its drops, but the gravel) are mined with a pickaxe; see isMinedWithPickaxe.
		put("minecraft:mineable/shovel", "nythoria:forgotten_soil", "nythoria:forgotten_gravel", "nythoria:forgotten_mycelium");
		put("minecraft:mineable/axe", "nythoria:memory_cap_block", "nythoria:lumicap_block", "nythoria:memory_stem_block",
				"nythoria:runic_forge");
		put("minecraft:mineable/hoe", "nythoria:ash_moss_block", "nythoria:shelf_lichen");
	}

	private BlockTagTable() {
	}

	private static void put(String tag, String... blocks) {
		TABLE.computeIfAbsent(tag, k -> new java.util.HashSet<>()).addAll(List.of(blocks));
	}

	public static boolean is(Block block, TagKey<Block> tag) {
		ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
		if (id == null)
			return false;
		String tagId = tag.location().toString();
		Set<String> members = TABLE.get(tagId);
		if (members != null && members.contains(id.toString()))
			return true;
		return tagId.equals("minecraft:mineable/pickaxe") && isMinedWithPickaxe(block, id);
	}

	private static boolean isMinedWithPickaxe(Block block, ResourceLocation id) {
		return id.getNamespace().equals("nythoria") && block.properties().requiresTool()
				&& !TABLE.get("minecraft:mineable/shovel").contains(id.toString());
	}
}
