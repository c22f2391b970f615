// Stand-in for Minecraft's DimensionDataStorage, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;

/** A level's saved data by name, kept in memory (nothing is written to disk). */
public class DimensionDataStorage {
	private final Map<String, SavedData> data = new HashMap<>();

	/** The data stored under {@code name}, created with the factory's constructor the first time. */
	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
		return (T) data.computeIfAbsent(name, n -> factory.constructor().get());
	}
}
