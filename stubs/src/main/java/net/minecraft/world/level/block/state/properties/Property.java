// Stand-in for Minecraft's Property, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named block state property and the values it can take, in order. */
public abstract class Property<T extends Comparable<T>> {
	private final String name;
	private final Class<T> valueClass;

	protected Property(String name, Class<T> valueClass) {
		this.name = name;
		this.valueClass = valueClass;
	}

	public String getName() {
		return name;
	}

	public Class<T> getValueClass() {
		return valueClass;
	}

	public abstract List<T> getPossibleValues();

	@Override
	public String toString() {
		return name;
	}
}
