// Stand-in for FML's ModList, written from Nythoria's calls; not the real class.
package net.neoforged.fml;

import java.util.Set;

/** The mods the launcher loaded. */
public final class ModList {
	private static ModList instance = new ModList(Set.of());

	private final Set<String> loaded;

	private ModList(Set<String> loaded) {
		this.loaded = Set.copyOf(loaded);
	}

	public static ModList get() {
		return instance;
	}

	/** Called by the launcher before the mod is constructed. */
	public static void setLoaded(Set<String> modIds) {
		instance = new ModList(modIds);
	}

	public boolean isLoaded(String modId) {
		return loaded.contains(modId);
	}
}
