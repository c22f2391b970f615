// Stand-in for Minecraft's MapDecorationTypes, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class MapDecorationTypes {
	public static final Holder<MapDecorationType> RED_X = Holder.direct(new MapDecorationType(ResourceLocation.withDefaultNamespace("red_x")));

	private MapDecorationTypes() {
	}
}
