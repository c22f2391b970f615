// Stand-in for Minecraft's VillagerTrades, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.npc;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/** Holds the trade-making shape and the treasure map trade. */
public class VillagerTrades {
	/** Makes one offer for a trader, or null. */
	@FunctionalInterface
	public interface ItemListing {
		MerchantOffer getOffer(Entity trader, RandomSource random);
	}

	/**
	 * Sells, for emeralds and a compass, a map to the nearest structure of a tag (searched within
	 * 100 chunks of the trader); no offer when none is found.
	 */
	public static class TreasureMapForEmeralds implements ItemListing {
		private final int emeraldCost;
		private final TagKey<Structure> destination;
		private final String displayName;
		private final Holder<MapDecorationType> destinationType;
		private final int maxUses;
		private final int villagerXp;

		public TreasureMapForEmeralds(int emeraldCost, TagKey<Structure> destination, String displayName,
				Holder<MapDecorationType> destinationType, int maxUses, int villagerXp) {
			this.emeraldCost = emeraldCost;
			this.destination = destination;
			this.displayName = displayName;
			this.destinationType = destinationType;
			this.maxUses = maxUses;
			this.villagerXp = villagerXp;
		}

		@Override
		public MerchantOffer getOffer(Entity trader, RandomSource random) {
			if (!(trader.level() instanceof ServerLevel level))
				return null;
			BlockPos found = level.findNearestMapStructure(destination, trader.blockPosition(), 100, true);
			if (found == null)
				return null;
			ItemStack map = MapItem.create(level, found.getX(), found.getZ(), (byte) 2, true, true);
			MapItem.renderBiomePreviewMap(level, map);
			MapItemSavedData.addTargetDecoration(map, found, "+", destinationType);
			map.set(DataComponents.ITEM_NAME, Component.translatable(displayName));
			return new MerchantOffer(new ItemCost(Items.EMERALD, emeraldCost), Optional.of(new ItemCost(Items.COMPASS, 1)), map,
					maxUses, villagerXp, 0.2F);
		}
	}
}
