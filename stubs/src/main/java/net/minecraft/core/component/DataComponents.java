// Stand-in for Minecraft's DataComponents, written from Nythoria's calls; not the real class.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
	/** The name the item shows in place of its own. */
	public static final DataComponentType<Component> ITEM_NAME = new DataComponentType<>("item_name");
	/** Forces the enchanted shimmer on (true) or off (false). */
	public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = new DataComponentType<>("enchantment_glint_override");
	/** The enchantments on the stack, with their levels. */
	public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");
	/** The marks drawn on a filled map. */
	public static final DataComponentType<MapDecorations> MAP_DECORATIONS = new DataComponentType<>("map_decorations");

	private DataComponents() {
	}
}
