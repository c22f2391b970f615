// Stand-in for Minecraft's ArmorMaterial, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

/** Armour points per piece type, enchantability, sound, repair item, texture layers, toughness and knockback resistance. */
public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, Holder<SoundEvent> equipSound,
		Supplier<Ingredient> repairIngredient, List<Layer> layers, float toughness, float knockbackResistance) {

	/** A texture layer, named by its id. */
	public static final class Layer {
		public Layer(ResourceLocation assetName) {
		}
	}
}
