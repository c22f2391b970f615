// Stand-in for Minecraft's ChatFormatting, written from Nythoria's calls; not the real class.
package net.minecraft;

/** The text colours and formats the mod names. */
public enum ChatFormatting {
	DARK_AQUA(true),
	DARK_RED(true),
	DARK_PURPLE(true),
	GOLD(true),
	GRAY(true),
	DARK_GRAY(true),
	BLUE(true),
	GREEN(true),
	AQUA(true),
	LIGHT_PURPLE(true),
	ITALIC(false);

	private final boolean color;

	ChatFormatting(boolean color) {
		this.color = color;
	}

	public boolean isColor() {
		return color;
	}
}
