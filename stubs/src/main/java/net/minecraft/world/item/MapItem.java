// Stand-in for Minecraft's MapItem, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** A filled map: the stand-in keeps no map data and draws nothing; the stack carries the components its maker sets. */
public class MapItem extends Item {
	public MapItem(Item.Properties properties) {
		super(properties);
	}

	/** A filled map of {@code level} centred on (x, z) at the given scale. */
	public static ItemStack create(Level level, double x, double z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
		return new ItemStack(Items.FILLED_MAP);
	}

	/** Colours the map by biome; nothing is drawn here. */
	public static void renderBiomePreviewMap(ServerLevel level, ItemStack stack) {
	}
}
