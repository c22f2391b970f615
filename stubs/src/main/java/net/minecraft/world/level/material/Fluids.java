// Stand-in for Minecraft's Fluids, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.material;

/** The vanilla fluids. Tick delays: water flows every 5 ticks, lava every 30 (overworld). */
public final class Fluids {
	public static final Fluid EMPTY = new Fluid("empty", 0);
	public static final Fluid WATER = new Fluid("water", 5);
	public static final Fluid LAVA = new Fluid("lava", 30);

	private Fluids() {
	}
}
