// Stand-in host: which blocks are in which block tags: the game's own members, then those of the block tag files of the data.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** The tag memberships, as a plain table by block id; BlockState.is(TagKey) reads it. */
public final class BlockTagTable {
	/** Tag id -> ids of the blocks in it. */
	private static final Map<String, Set<String>> TABLE = new HashMap<>();

	static {
		// The game's own members (only the vanilla blocks the mod names exist here).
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
	}

	private BlockTagTable() {
	}

	/** Called by the launcher: adds the blocks each {@code data/<ns>/tags/block/<path>.json} lists to the tag {@code <ns>:<path>}. */
	static void load() {
		// Each entry is taken as a plain block id. Unlike the game, a "#tag" entry is stored as it
		// stands and never brings in that tag's blocks. An object entry fails in getAsString, and
		// "replace": true is ignored, so data files only ever add members.
		Launcher.dataFiles("tags/block").forEach((id, json) -> json.getAsJsonArray("values").forEach(v -> put(id.toString(), v.getAsString())));
	}

	private static void put(String tag, String... blocks) {
		TABLE.computeIfAbsent(tag, k -> new java.util.HashSet<>()).addAll(List.of(blocks));
	}

	public static boolean is(Block block, TagKey<Block> tag) {
		ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
		if (id == null)
			return false;
		Set<String> members = TABLE.get(tag.location().toString());
		return members != null && members.contains(id.toString());
	}
}
