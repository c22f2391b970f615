// Stand-in for Minecraft's MapDecorations, written from Nythoria's calls; not the real class.
package net.minecraft.world.item.component;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;

/** The marks a map stack carries, by name. */
public record MapDecorations(Map<String, Entry> decorations) {
	public static final MapDecorations EMPTY = new MapDecorations(Map.of());

	/** A copy with {@code entry} added under {@code id}. */
	public MapDecorations withDecoration(String id, Entry entry) {
		Map<String, Entry> copy = new LinkedHashMap<>(decorations);
		copy.put(id, entry);
		return new MapDecorations(Map.copyOf(copy));
	}

	public record Entry(Holder<MapDecorationType> type, double x, double z, float rotation) {
	}
}
