/*
 * Builds the single Nythoria creative tab, whose contents are computed each time the tab is
 * filled, not at registration. Every entry from the block-item register and the item register is
 * indexed by its registry path. Paths named in ORDER are emitted first, in that sequence, and
 * everything left follows in the order it was indexed. ORDER is declared after MAIN but is only
 * read inside the displayItems lambda. That lambda runs long after class initialisation, so the
 * array is already set when it is used.
 */
package fr.jalrinor.nythoria;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.item.NythoriaItems;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Creative tab covering every Nythoria block and item.
 */
public final class NythoriaTabs {

	/**
	 * Only takes effect once the mod constructor attaches it to the mod event bus.
	 */
	public static final DeferredRegister<CreativeModeTab> TABS =
			DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Nythoria.MOD_ID);

	/**
	 * The icon is a supplier so the Koalith ingot is fetched only when the icon is needed, after
	 * items have been registered.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("nythoria",
			() -> CreativeModeTab.builder()
					.title(Component.translatable("itemGroup.nythoria"))
					.icon(() -> NythoriaItems.KOALITH_INGOT.get().getDefaultInstance())
					.displayItems((params, output) -> {
						// Index de tous les items (blocs + items), puis ordre lisible.
						Map<String, Item> byId = new LinkedHashMap<>();
						// LinkedHashMap keeps insertion order, so the leftovers appear as all
						// block items first, then plain items, each in registration order.
						for (var e : NythoriaBlocks.ITEMS.getEntries())
							byId.put(e.getId().getPath(), e.get());
						// If a path exists in both registers, this put replaces the block item
						// with the plain item, but the entry keeps its earlier position in the
						// map.
						for (var e : NythoriaItems.ITEMS.getEntries())
							byId.put(e.getId().getPath(), e.get());
						// Names in ORDER with no registered entry are skipped silently, so the
						// list can name things that are not registered.
						for (String name : NythoriaTabs.ORDER) {
							// Removing rather than reading guarantees each item is emitted once.
							// For example, "koalith_ingot" is accepted here and then no longer
							// appears in the leftover loop. A name repeated in ORDER yields null
							// the second time.
							Item item = byId.remove(name);
							// Null means the name was never registered or was already emitted.
							if (item != null) output.accept(item);
						}
						// Items restants en fin d'onglet.
						for (Item rest : byId.values()) output.accept(rest);
					})
					.build());

	/** Ordre d'affichage des items. Les noms non listés vont en fin d'onglet. */
	private static final String[] ORDER = {
			// --- Forgotten Stone ---
			"forgotten_stone", "forgotten_stone_stairs", "forgotten_stone_slab", "forgotten_stone_wall",
			"forgotten_cobblestone", "forgotten_cobblestone_stairs", "forgotten_cobblestone_slab", "forgotten_cobblestone_wall",
			"forgotten_mossy_stone", "forgotten_mossy_stone_stairs", "forgotten_mossy_stone_slab", "forgotten_mossy_stone_wall",
			"forgotten_mossy_cobblestone", "forgotten_mossy_cobblestone_stairs", "forgotten_mossy_cobblestone_slab", "forgotten_mossy_cobblestone_wall",
			"polished_forgotten_stone", "polished_forgotten_stone_stairs", "polished_forgotten_stone_slab", "polished_forgotten_stone_wall",
			"forgotten_bricks", "forgotten_brick_stairs", "forgotten_brick_slab", "forgotten_brick_wall",
			"cracked_forgotten_bricks", "cracked_forgotten_brick_stairs", "cracked_forgotten_brick_slab", "cracked_forgotten_brick_wall",
			"polished_forgotten_bricks", "polished_forgotten_brick_stairs", "polished_forgotten_brick_slab", "polished_forgotten_brick_wall",
			"ruined_forgotten_bricks",
			"forgotten_tiles", "forgotten_tile_stairs", "forgotten_tile_slab", "forgotten_tile_wall",
			"runed_forgotten_block", "runed_forgotten_block_stairs", "runed_forgotten_block_slab", "runed_forgotten_block_wall",
			"chiseled_forgotten_stone", "banded_forgotten_stone", "fractured_forgotten_stone", "weathered_forgotten_stone",
			"dark_forgotten_stone", "pale_forgotten_stone", "forgotten_pillar", "forgotten_lantern", "forgotten_spike",
			// --- Sol ---
			"forgotten_soil", "forgotten_gravel", "ash_moss_block", "forgotten_mycelium",
			"crystal_dust_stone", "scorched_stone", "scorched_basalt", "forgotten_dripstone",
			// --- Flore ---
			"memory_cap_block", "memory_stem_block", "lumicap_block", "memory_cap_fungus",
			"luminous_mushroom_purple", "luminous_mushroom_gold",
			"forgotten_growth", "forgotten_growth_blue", "forgotten_growth_gold", "forgotten_growth_pale",
			"ground_growth_purple", "ground_growth_gold", "crystal_grass_gold", "ash_fern", "crystal_reed",
			"cristelle", "forgotten_lichen", "shelf_lichen",
			"forgotten_vines", "forgotten_vines_blue", "forgotten_vines_gold",
			"forgotten_wall_vine", "forgotten_wall_vine_gold", "lantern_vine",
			"forger_roots", "forgotten_root_purple", "forgotten_root_gold",
			"forgotten_bulb_purple", "forgotten_bulb_gold", "watcher_bulb",
			// --- Cristaux ---
			"budding_yellow_crystal", "yellow_crystal_block", "yellow_crystal_bud", "yellow_crystal_medium", "yellow_crystal_large_bud", "yellow_crystal_cluster",
			// --- Minerai ---
			"forgotten_coal_ore", "forgotten_copper_ore", "forgotten_iron_ore", "forgotten_gold_ore",
			"forgotten_redstone_ore", "forgotten_lapis_ore", "forgotten_emerald_ore", "forgotten_diamond_ore",
			"zaryth_ore", "fendrite_ore", "skraumium_ore",
			// --- Ressources ---
			"yellow_crystal_fragment", "yellow_crystal_shard", "zaryth_scrap",
			"koalith_nugget", "koalith_ingot", "koalith_block",
			"fendrite_shard", "fendrite_ingot", "fendrite_block",
			"skraumium_fragment", "skraumium_ingot", "skraumium_block",
			"heart_crystal", "spectral_ember",
			// --- Templates ---
			"koalith_upgrade_smithing_template", "fendrite_upgrade_smithing_template", "skraumium_upgrade_smithing_template",
			// --- Équipement Koalith ---
			"koalith_sword", "koalith_pickaxe", "koalith_axe", "koalith_shovel", "koalith_hoe",
			"koalith_helmet", "koalith_chestplate", "koalith_leggings", "koalith_boots",
			// --- Équipement Fendrite ---
			"fendrite_sword", "fendrite_pickaxe", "fendrite_axe", "fendrite_shovel", "fendrite_hoe",
			"fendrite_helmet", "fendrite_chestplate", "fendrite_leggings", "fendrite_boots",
			// --- Équipement Skraumium ---
			"skraumium_sword", "skraumium_pickaxe", "skraumium_axe", "skraumium_shovel", "skraumium_hoe",
			"skraumium_helmet", "skraumium_chestplate", "skraumium_leggings", "skraumium_boots",
			// --- Fonction ---
			"runic_forge", "forgotten_coffer", "cursed_anvil", "forge_altar", "forgotten_lighter",
			// --- Portail ---
			"threshold_stone", "oblivion_eye", "awakened_heart", "first_forgotten_heart",
			"forgotten_core", "forgotten_seal", "tinker_ember",
			// --- Bonus ---
			"brauk_plush", "skrauminium_ball", "fendrite_ball", "skraumium_ball",
			"raw_crab_meat", "cooked_crab_meat",
			// --- Spawn eggs ---
			"ancient_smith_spawn_egg", "crystal_crab_spawn_egg", "yellow_crystal_crab_spawn_egg",
			"forgotten_golem_spawn_egg", "forge_echo_spawn_egg", "vaelthoryn_spawn_egg"
	};
}
