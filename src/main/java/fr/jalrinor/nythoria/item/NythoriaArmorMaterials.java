/*
 * Declares three armor materials in the vanilla armor material registry under the "nythoria"
 * namespace. Each entry is a supplier, so the ArmorMaterial is only built when the registry fires,
 * which requires ARMOR_MATERIALS to be registered on the mod event bus. Each material supplies
 * defense per armor type, enchantability, equip sound, repair ingredient, texture layer, toughness
 * and knockback resistance. Each stat rises from koalith to fendrite to skraumium.
 */
package fr.jalrinor.nythoria.item;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Materiaux d'armure custom : koalith, fendrite et skraumium, du plus faible au plus fort.
 * Les layers pointent vers les textures d'armure nythoria du meme nom.
 */
public final class NythoriaArmorMaterials {

    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, "nythoria");

    /**
     * The holder resolves only after registration, so calling get() earlier fails. The repair
     * ingredient is also a supplier, so the ingot is looked up lazily, after items exist.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> KOALITH = ARMOR_MATERIALS.register("koalith", () -> new ArmorMaterial(
            Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
                // A full koalith humanoid set gives 5+7+9+5 = 26 armor points. Toughness and
                // knockback resistance apply per piece, so four pieces give 16 toughness and 0.4
                // resistance.
                map.put(ArmorItem.Type.BOOTS, 5);
                map.put(ArmorItem.Type.LEGGINGS, 7);
                map.put(ArmorItem.Type.CHESTPLATE, 9);
                map.put(ArmorItem.Type.HELMET, 5);
                map.put(ArmorItem.Type.BODY, 11); // armure de corps (loup)
            }),
            15, // enchantabilite
            SoundEvents.ARMOR_EQUIP_NETHERITE,
            () -> Ingredient.of(NythoriaItems.KOALITH_INGOT.get()),
            List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("nythoria", "koalith"))),
            4.0F, // robustesse (toughness)
            0.1F)); // resistance au recul

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> FENDRITE = ARMOR_MATERIALS.register("fendrite", () -> new ArmorMaterial(
            Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
                // A full fendrite set gives 7+9+10+6 = 32 armor points, six more than koalith.
                map.put(ArmorItem.Type.BOOTS, 7);
                map.put(ArmorItem.Type.LEGGINGS, 9);
                map.put(ArmorItem.Type.CHESTPLATE, 10);
                map.put(ArmorItem.Type.HELMET, 6);
                map.put(ArmorItem.Type.BODY, 13);
            }),
            18, // enchantabilite
            SoundEvents.ARMOR_EQUIP_NETHERITE,
            () -> Ingredient.of(NythoriaItems.FENDRITE_INGOT.get()),
            List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("nythoria", "fendrite"))),
            5.0F,  // robustesse : > koalith (4.0)
            0.15F)); // resistance au recul : > koalith (0.1)

    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> SKRAUMIUM = ARMOR_MATERIALS.register("skraumium", () -> new ArmorMaterial(
            Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
                // A full skraumium set gives 8+10+12+7 = 37 armor points, the highest of the
                // three.
                map.put(ArmorItem.Type.BOOTS, 8);
                map.put(ArmorItem.Type.LEGGINGS, 10);
                map.put(ArmorItem.Type.CHESTPLATE, 12);
                map.put(ArmorItem.Type.HELMET, 7);
                map.put(ArmorItem.Type.BODY, 15);
            }),
            22, // enchantabilite
            SoundEvents.ARMOR_EQUIP_NETHERITE,
            () -> Ingredient.of(NythoriaItems.SKRAUMIUM_INGOT.get()),
            List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("nythoria", "skraumium"))),
            6.0F,  // robustesse : > fendrite (5.0)
            0.2F)); // resistance au recul : > fendrite (0.15)

    private NythoriaArmorMaterials() {}
}
