// Stand-in for Minecraft's DyeColor, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import java.util.Locale;

public enum DyeColor {
	WHITE,
	ORANGE,
	MAGENTA,
	LIGHT_BLUE,
	YELLOW,
	LIME,
	PINK,
	GRAY,
	LIGHT_GRAY,
	CYAN,
	PURPLE,
	BLUE,
	BROWN,
	GREEN,
	RED,
	BLACK;

	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
