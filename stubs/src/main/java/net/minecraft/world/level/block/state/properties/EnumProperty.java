// Stand-in for Minecraft's EnumProperty, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
	private final List<T> values;

	protected EnumProperty(String name, Class<T> valueClass, List<T> values) {
		super(name, valueClass);
		this.values = List.copyOf(values);
	}

	@Override
	public List<T> getPossibleValues() {
		return values;
	}
}
