// Stand-in for Minecraft's MapColor, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.material;

/** The colour a block shows on maps; the stand-in draws no maps, so it is only named. */
public final class MapColor {
	public static final MapColor NONE = new MapColor("none");
	public static final MapColor COLOR_PURPLE = new MapColor("color_purple");
	public static final MapColor COLOR_GRAY = new MapColor("color_gray");
	public static final MapColor COLOR_RED = new MapColor("color_red");
	public static final MapColor COLOR_YELLOW = new MapColor("color_yellow");
	public static final MapColor GOLD = new MapColor("gold");
	public static final MapColor TERRACOTTA_LIGHT_GRAY = new MapColor("terracotta_light_gray");

	private final String name;

	private MapColor(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "MapColor{" + name + "}";
	}
}
