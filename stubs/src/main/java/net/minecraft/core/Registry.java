// Stand-in for Minecraft's Registry, written from Nythoria's calls; not the real class.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> key();

	ResourceLocation getKey(T value);

	T get(ResourceLocation id);

	T get(ResourceKey<T> key);

	boolean containsKey(ResourceLocation id);

	Set<ResourceLocation> keySet();

	Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

	Holder<T> wrapAsHolder(T value);

	int size();
}
