// Stand-in for Minecraft's Holder, written from Nythoria's calls; not the real class.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
	T value();

	Optional<ResourceKey<T>> unwrapKey();

	boolean is(TagKey<T> tag);

	default boolean is(ResourceKey<T> key) {
		return unwrapKey().map(k -> k == key).orElse(false);
	}

	/**
	 * A direct holder here is a Reference with a null key. Code that checks instanceof
	 * Holder.Reference therefore matches it, unlike Minecraft's separate Holder.Direct.
	 */
	static <T> Holder<T> direct(T value) {
		return new Reference<>(null, value);
	}

	/** A registered value with its key and the tags the host gave it. */
	class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private T value;
		private final java.util.Set<TagKey<T>> tags = new java.util.HashSet<>();

		public Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public T value() {
			if (value == null)
				throw new IllegalStateException("Trying to access unbound value: " + key);
			return value;
		}

		public ResourceKey<T> key() {
			return key;
		}

		@Override
		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.ofNullable(key);
		}

		@Override
		public boolean is(TagKey<T> tag) {
			return tags.contains(tag);
		}

		public void bindTags(java.util.Collection<TagKey<T>> newTags) {
			tags.clear();
			tags.addAll(newTags);
		}

		public java.util.Set<TagKey<T>> tags() {
			return tags;
		}
	}
}
