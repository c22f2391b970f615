/*
 * Declares the tool tiers for the three ingot materials, each in a standard tier and a utility
 * tier, using NeoForge's SimpleTier. Each material has one block tag that sets which blocks its
 * tools fail to get drops from. The two tiers of a material share that tag, durability, attack
 * bonus, enchantability and repair ingot. The utility tier only raises mining speed by 1.5. Repair
 * ingredients are built lazily, so the ingot item is resolved only when a repair ingredient is
 * actually requested, not when this class loads.
 */
package fr.jalrinor.nythoria.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.SimpleTier;

public final class NythoriaTiers {
    /**
     * Blocks in this tag yield no drops when mined with a koalith-tier tool. The tag's contents
     * come from data files, not from this code.
     */
    public static final TagKey<Block> INCORRECT_FOR_KOALITH_TOOL = TagKey.create(
            Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("nythoria", "incorrect_for_koalith_tool")
    );

    public static final TagKey<Block> INCORRECT_FOR_FENDRITE_TOOL = TagKey.create(
            Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("nythoria", "incorrect_for_fendrite_tool")
    );

    public static final TagKey<Block> INCORRECT_FOR_SKRAUMIUM_TOOL = TagKey.create(
            Registries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("nythoria", "incorrect_for_skraumium_tool")
    );

    /**
     * Reading the SimpleTier arguments in order: 2500 uses, mining speed 10.0, attack damage bonus
     * 4.0, enchantability 18, repaired with the koalith ingot.
     */
    public static final Tier KOALITH = new SimpleTier(
            INCORRECT_FOR_KOALITH_TOOL,
            2500,
            10.0F,
            4.0F,
            18,
            () -> Ingredient.of(NythoriaItems.KOALITH_INGOT.get())
    );

    /**
     * Identical to KOALITH except the mining speed, 11.5 instead of 10.0.
     */
    public static final Tier KOALITH_UTILITY = new SimpleTier(
            INCORRECT_FOR_KOALITH_TOOL,
            2500,
            11.5F,
            4.0F,
            18,
            () -> Ingredient.of(NythoriaItems.KOALITH_INGOT.get())
    );

    /**
     * Fendrite sits above koalith on every number: 3200 uses, speed 11.0, bonus 5.0,
     * enchantability 20.
     */
    public static final Tier FENDRITE = new SimpleTier(
            INCORRECT_FOR_FENDRITE_TOOL,
            3200,
            11.0F,
            5.0F,
            20,
            () -> Ingredient.of(NythoriaItems.FENDRITE_INGOT.get())
    );

    public static final Tier FENDRITE_UTILITY = new SimpleTier(
            INCORRECT_FOR_FENDRITE_TOOL,
            3200,
            12.5F,
            5.0F,
            20,
            () -> Ingredient.of(NythoriaItems.FENDRITE_INGOT.get())
    );

    /**
     * Skraumium is the top tier: 4096 uses, speed 13.0, bonus 6.0, enchantability 22. Its utility
     * variant uses speed 14.5.
     */
    public static final Tier SKRAUMIUM = new SimpleTier(
            INCORRECT_FOR_SKRAUMIUM_TOOL,
            4096,
            13.0F,
            6.0F,
            22,
            () -> Ingredient.of(NythoriaItems.SKRAUMIUM_INGOT.get())
    );

    public static final Tier SKRAUMIUM_UTILITY = new SimpleTier(
            INCORRECT_FOR_SKRAUMIUM_TOOL,
            4096,
            14.5F,
            6.0F,
            22,
            () -> Ingredient.of(NythoriaItems.SKRAUMIUM_INGOT.get())
    );

    /**
     * Holds only constants, so it cannot be instantiated.
     */
    private NythoriaTiers() {
    }
}
