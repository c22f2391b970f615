// Stand-in for Minecraft's FluidState, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/** A fluid with an amount (1 to 8; 0 for no fluid). */
public final class FluidState {
	private final Fluid type;
	private final int amount;

	FluidState(Fluid type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Fluid getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public boolean isEmpty() {
		return type == Fluids.EMPTY;
	}

	/** Vanilla fluid tags: minecraft:water holds water and minecraft:lava holds lava. */
	public boolean is(TagKey<Fluid> tag) {
		return !isEmpty() && tag.location().getNamespace().equals("minecraft") && tag.location().getPath().equals(type.getName());
	}

	@Override
	public String toString() {
		return "FluidState{" + type + ", amount=" + amount + "}";
	}
}
