// Stand-in for Minecraft's DataComponentType, written from Nythoria's calls; not the real class.
package net.minecraft.core.component;

/** A kind of value an item stack can carry; compared by identity. */
public final class DataComponentType<T> {
	private final String name;

	DataComponentType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "minecraft:" + name;
	}
}
