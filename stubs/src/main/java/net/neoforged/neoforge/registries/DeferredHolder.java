// Stand-in for NeoForge's DeferredHolder, written from Nythoria's calls; not the real class.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import standin.SimpleRegistry;

/** Looks its value up in the registry; fails until its entry has been registered. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
	protected final ResourceKey<R> key;

	protected DeferredHolder(ResourceKey<R> key) {
		this.key = key;
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
		return new DeferredHolder<>(ResourceKey.create(registryKey, id));
	}

	@SuppressWarnings("unchecked")
	private SimpleRegistry<R> registry() {
		return SimpleRegistry.of(ResourceKey.createRegistryKey(key.registry()));
	}

	@Override
	@SuppressWarnings("unchecked")
	public T get() {
		// Looks the key up again on every call, where NeoForge's DeferredHolder binds a Holder
		// once and reuses it; an unbound key throws the same NullPointerException as there.
		R value = registry().get(key.location());
		if (value == null)
			throw new NullPointerException("Trying to access unbound value: " + key);
		return (T) value;
	}

	@Override
	public R value() {
		return get();
	}

	public boolean isBound() {
		return registry().containsKey(key.location());
	}

	public ResourceLocation getId() {
		return key.location();
	}

	@Override
	public Optional<ResourceKey<R>> unwrapKey() {
		return Optional.of(key);
	}

	@Override
	public boolean is(TagKey<R> tag) {
		return isBound() && registry().wrapAsHolder(get()).is(tag);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DeferredHolder<?, ?> h && h.key == key;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return "DeferredHolder{" + key + "}";
	}
}
