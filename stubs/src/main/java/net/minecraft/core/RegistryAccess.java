// Stand-in for Minecraft's RegistryAccess, written from Nythoria's calls; not the real class.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import standin.SimpleRegistry;

/** A level's view of the registries: the host's registries, by key. */
public interface RegistryAccess extends HolderLookup.Provider {
	@SuppressWarnings("unchecked")
	default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
		return (Registry<E>) SimpleRegistry.of((ResourceKey<Registry<E>>) (ResourceKey<?>) key);
	}
}
