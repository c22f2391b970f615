// Stand-in host: the registry behind Registry, BuiltInRegistries and the RegisterEvent; plain maps.
package standin;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * One map-backed registry per key, with holders indexed by id and by identity; unlike the game's
 * registries, it never freezes, so registration stays open.
 */
public class SimpleRegistry<T> implements Registry<T> {
	private static final Map<ResourceKey<?>, SimpleRegistry<?>> ALL = new LinkedHashMap<>();

	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

	private SimpleRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	/** The one registry of a key, made on first use. */
	@SuppressWarnings("unchecked")
	public static synchronized <T> SimpleRegistry<T> of(ResourceKey<? extends Registry<T>> key) {
		return (SimpleRegistry<T>) ALL.computeIfAbsent(key, k -> new SimpleRegistry<>(key));
	}

	public static synchronized Map<ResourceKey<?>, SimpleRegistry<?>> all() {
		return Collections.unmodifiableMap(new LinkedHashMap<>(ALL));
	}

	public <V extends T> V register(ResourceLocation id, V value) {
		if (byId.containsKey(id))
			throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
		Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
		byId.put(id, holder);
		byValue.put(value, holder);
		return value;
	}

	@Override
	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	@Override
	public ResourceLocation getKey(T value) {
		Holder.Reference<T> h = byValue.get(value);
		return h == null ? null : h.key().location();
	}

	@Override
	public T get(ResourceLocation id) {
		// An unknown id gives null here for every registry, while the game's item registry is
		// defaulted and gives air instead.
		Holder.Reference<T> h = id == null ? null : byId.get(id);
		return h == null ? null : h.value();
	}

	@Override
	public T get(ResourceKey<T> key) {
		return key == null ? null : get(key.location());
	}

	@Override
	public boolean containsKey(ResourceLocation id) {
		return byId.containsKey(id);
	}

	@Override
	public Set<ResourceLocation> keySet() {
		return Collections.unmodifiableSet(byId.keySet());
	}

	@Override
	public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
		return Optional.ofNullable(byId.get(key.location()));
	}

	@Override
	public Holder<T> wrapAsHolder(T value) {
		Holder.Reference<T> h = byValue.get(value);
		return h != null ? h : Holder.direct(value);
	}

	@Override
	public int size() {
		return byId.size();
	}

	@Override
	public Iterator<T> iterator() {
		return byId.values().stream().map(Holder.Reference::value).iterator();
	}
}
