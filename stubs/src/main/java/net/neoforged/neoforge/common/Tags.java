// Stand-in for NeoForge's Tags (the common c: tags), written from Nythoria's calls; not the real class.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Declares only four of NeoForge's common c: tags, three for blocks and one for items; their keys
 * match NeoForge's.
 */
public final class Tags {
	private Tags() {
	}

	public static final class Blocks {
		public static final TagKey<Block> COBBLESTONES = tag("cobblestones");
		public static final TagKey<Block> ORES = tag("ores");
		public static final TagKey<Block> STONES = tag("stones");

		private Blocks() {
		}

		private static TagKey<Block> tag(String name) {
			return TagKey.create(Registries.BLOCK, ResourceLocation.fromNamespaceAndPath("c", name));
		}
	}

	public static final class Items {
		public static final TagKey<Item> HIDDEN_FROM_RECIPE_VIEWERS = tag("hidden_from_recipe_viewers");

		private Items() {
		}

		private static TagKey<Item> tag(String name) {
			return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", name));
		}
	}
}
