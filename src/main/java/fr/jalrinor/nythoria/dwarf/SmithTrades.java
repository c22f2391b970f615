/*
 * Builds a smith villager's merchant offers in tiers. Small factories wrap each trade shape as a
 * lambda that makes a fresh MerchantOffer each time it runs. The shapes are an item for emeralds,
 * emeralds for an item, emeralds for a random pick among several items, and emeralds plus an
 * optional extra item for a randomly enchanted piece. pool gathers a tier's listings, and draw
 * picks a random subset of them when a villager reaches that tier.
 */
package fr.jalrinor.nythoria.dwarf;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.block.NythoriaEcoBlocks;
import fr.jalrinor.nythoria.item.NythoriaItems;
import fr.jalrinor.nythoria.portal.NythoriaPortals;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;

/** Offres en paliers : le maitre vend des pieces koalith enchantees.
 *  3 tirages par niveau. */
final class SmithTrades {

    /**
     * Number of listings draw takes from a tier's pool; at level 1 the treasure map is added on
     * top, giving four offers there.
     */
    static final int PER_LEVEL = 3;

    private SmithTrades() {}

    /**
     * Listing where the villager takes count of item and pays emeralds; every shape in this class
     * uses a 0.05 price multiplier.
     */
    private static VillagerTrades.ItemListing buy(ItemLike item, int count, int emeralds, int uses, int xp) {
        return (trader, random) -> new MerchantOffer(
                new ItemCost(item, count), new ItemStack(Items.EMERALD, emeralds), uses, xp, 0.05f);
    }

    private static VillagerTrades.ItemListing sell(int emeralds, ItemLike result, int count, int uses, int xp) {
        return (trader, random) -> new MerchantOffer(
                new ItemCost(Items.EMERALD, emeralds), new ItemStack(result, count), uses, xp, 0.05f);
    }

    /**
     * The item is picked when the listing runs, not when it is built, so villagers sharing this
     * listing can end up offering different pieces.
     */
    private static VillagerTrades.ItemListing sellOneOf(int emeralds, int uses, int xp, ItemLike... options) {
        return (trader, random) -> new MerchantOffer(
                new ItemCost(Items.EMERALD, emeralds),
                new ItemStack(options[random.nextInt(options.length)]), uses, xp, 0.05f);
    }

    private static VillagerTrades.ItemListing enchanted(int minEmeralds, int maxEmeralds, int level,
                                                        ItemLike secondary, int uses, int xp, Item... pieces) {
        return (trader, random) -> {
            // The enchantment level is level plus 0 to 5: level 10 gives 10 to 15, and level 25
            // gives 25 to 30; registryAccess supplies the enchantment registry.
            ItemStack stack = EnchantmentHelper.enchantItem(random,
                    new ItemStack(pieces[random.nextInt(pieces.length)]),
                    level + random.nextInt(6), trader.level().registryAccess(), Optional.empty());
            // The price is uniform over the closed range: (14, 20) becomes 14 + nextInt(7), so 14
            // to 20; when min equals max, nextInt(1) is 0 and the price is fixed, as with 30 and
            // 32.
            int emeralds = minEmeralds + random.nextInt(maxEmeralds - minEmeralds + 1);
            // A null secondary leaves emeralds as the only cost; otherwise one unit of it is asked
            // as a second payment.
            Optional<ItemCost> second = secondary == null ? Optional.empty() : Optional.of(new ItemCost(secondary, 1));
            return new MerchantOffer(new ItemCost(Items.EMERALD, emeralds), second, stack, uses, xp, 0.05f);
        };
    }

    /** Le réservoir complet d'un niveau. */
    static VillagerTrades.ItemListing[] pool(int level) {
        // Levels 1 to 4 have their own pools, and any other value, 0 or 5 and up alike, falls to
        // default; every call builds new arrays and new listings.
        return switch (level) {
            case 1 -> new VillagerTrades.ItemListing[]{
                    buy(NythoriaBlocks.FORGOTTEN_STONE.get(), 20, 1, 16, 2),
                    buy(Items.COAL, 10, 1, 16, 2),
                    buy(Items.IRON_INGOT, 4, 1, 12, 2),
                    sell(2, NythoriaBlocks.FORGOTTEN_LANTERN.get(), 1, 12, 1),
                    sell(1, NythoriaBlocks.FORGOTTEN_BRICKS.get(), 8, 16, 1),
                    sell(3, Items.CHAIN, 4, 12, 1),
                    sellOneOf(4, 12, 1, Items.IRON_HELMET, Items.IRON_BOOTS),
                    sell(6, Items.ANVIL, 1, 4, 2)
            };
            case 2 -> new VillagerTrades.ItemListing[]{
                    buy(NythoriaItems.YELLOW_CRYSTAL_SHARD.get(), 12, 1, 16, 10),
                    buy(NythoriaEcoBlocks.CRISTELLE.get(), 6, 1, 16, 10),
                    buy(Items.LAVA_BUCKET, 1, 1, 12, 10),
                    sell(1, NythoriaBlocks.POLISHED_FORGOTTEN_BRICKS.get(), 8, 16, 5),
                    sell(4, NythoriaEcoBlocks.MEMORY_CAP_FUNGUS.get(), 1, 12, 5),
                    sellOneOf(7, 12, 5, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS),
                    sell(5, Items.BLAST_FURNACE, 1, 8, 5),
                    sell(6, Items.BELL, 1, 8, 5)
            };
            case 3 -> new VillagerTrades.ItemListing[]{
                    buy(NythoriaItems.RAW_CRAB_MEAT.get(), 8, 1, 16, 20),
                    buy(Items.DIAMOND, 1, 2, 12, 20),
                    sell(12, NythoriaPortals.LIGHTER.get(), 1, 4, 10),
                    sell(4, NythoriaItems.COOKED_CRAB_MEAT.get(), 6, 12, 10),
                    sell(8, NythoriaItems.FENDRITE_SHARD.get(), 1, 6, 10),
                    sell(3, NythoriaBlocks.FORGOTTEN_SPIKE.get(), 1, 12, 10),
                    enchanted(14, 20, 10, null, 3, 15, Items.DIAMOND_HELMET,
                            Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS)
            };
            case 4 -> new VillagerTrades.ItemListing[]{
                    buy(NythoriaItems.ZARYTH_SCRAP.get(), 1, 6, 12, 30),
                    buy(Items.NETHERITE_INGOT, 1, 20, 6, 30),
                    sell(20, NythoriaItems.KOALITH_NUGGET.get(), 1, 4, 15),
                    sell(24, NythoriaItems.HEART_CRYSTAL.get(), 1, 4, 15),
                    sell(16, NythoriaItems.SKRAUMIUM_FRAGMENT.get(), 1, 4, 15),
                    enchanted(30, 30, 25, null, 3, 15, Items.DIAMOND_HELMET,
                            Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS)
            };
            // Highest tier holds exactly three listings, so draw always hands out all of them.
            default -> new VillagerTrades.ItemListing[]{
                    enchanted(32, 32, 25, NythoriaItems.KOALITH_INGOT.get(), 3, 30,
                            NythoriaItems.KOALITH_SWORD.get(), NythoriaItems.KOALITH_PICKAXE.get(),
                            NythoriaItems.KOALITH_HELMET.get(), NythoriaItems.KOALITH_CHESTPLATE.get(),
                            NythoriaItems.KOALITH_LEGGINGS.get(), NythoriaItems.KOALITH_BOOTS.get()),
                    sell(40, NythoriaItems.KOALITH_INGOT.get(), 1, 3, 30),
                    sell(24, Items.EXPERIENCE_BOTTLE, 16, 6, 30)
            };
        };
    }

    /** 3 offres au sort du réservoir du niveau ; la carte de la ruine ne sort qu'au niveau 1. */
    static List<VillagerTrades.ItemListing> draw(int level, RandomSource random) {
        // Copied into a mutable list because picks are removed as they are drawn, which keeps one
        // draw from yielding the same listing twice.
        List<VillagerTrades.ItemListing> all = new ArrayList<>(List.of(pool(level)));
        List<VillagerTrades.ItemListing> chosen = new ArrayList<>();
        if (level == 1) {
            // Map offer costing 8 emeralds, with up to 4 uses and 10 xp, marked with a red X at
            // the AncientSmith.PORTAL_RUIN structure.
            chosen.add(new VillagerTrades.TreasureMapForEmeralds(8, AncientSmith.PORTAL_RUIN,
                    "filled_map.nythoria.portal_ruin", MapDecorationTypes.RED_X, 4, 10));
        }
        // Stops early if a pool holds fewer than PER_LEVEL entries; each pick removes a random
        // index, so with 8 entries picks come from 8, then 7, then 6 remaining.
        for (int i = 0; i < PER_LEVEL && !all.isEmpty(); i++) {
            chosen.add(all.remove(random.nextInt(all.size())));
        }
        return chosen;
    }
}
