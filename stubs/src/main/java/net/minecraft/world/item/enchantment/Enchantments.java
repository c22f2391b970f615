// Stand-in for Minecraft's Enchantments, written from Nythoria's calls; not the real class.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import standin.SimpleRegistry;

/** A few vanilla enchantments, registered under minecraft: as the class loads (the launcher loads it). */
public final class Enchantments {
	public static final ResourceKey<Enchantment> PROTECTION = register("protection", new Enchantment(ArmorItem.class, 4, 1, 10));
	public static final ResourceKey<Enchantment> SHARPNESS = register("sharpness", new Enchantment(SwordItem.class, 5, 1, 10));
	public static final ResourceKey<Enchantment> EFFICIENCY = register("efficiency", new Enchantment(DiggerItem.class, 5, 1, 10));
	public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking", new Enchantment(Item.class, 3, 5, 10));

	private Enchantments() {
	}

	private static ResourceKey<Enchantment> register(String name, Enchantment enchantment) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		SimpleRegistry.of(Registries.ENCHANTMENT).register(id, enchantment);
		return ResourceKey.create(Registries.ENCHANTMENT, id);
	}
}
