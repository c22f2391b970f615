// Stand-in for Minecraft's Fluid, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

/** A kind of fluid (empty, water, lava): its name, its tick delay and its states. */
public class Fluid {
	private final String name;
	private final int tickDelay;
	private final FluidState empty;
	private final FluidState source;

	Fluid(String name, int tickDelay) {
		this.name = name;
		this.tickDelay = tickDelay;
		this.empty = new FluidState(this, 0);
		this.source = new FluidState(this, 8);
	}

	/** The vanilla id path of this fluid ("water", "lava", "empty"). */
	public String getName() {
		return name;
	}

	public FluidState defaultFluidState() {
		return this == Fluids.EMPTY ? empty : source;
	}

	/** The full (amount 8) state of this fluid; {@code falling} is not modelled. */
	public FluidState getSource(boolean falling) {
		return defaultFluidState();
	}

	/** Ticks between two flow steps. */
	public int getTickDelay(LevelReader level) {
		return tickDelay;
	}

	@Override
	public String toString() {
		return "Fluid{minecraft:" + name + "}";
	}
}
