// Stand-in for Minecraft's SynchedEntityData, written from Nythoria's calls; not the real class.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/**
 * An entity's synced values, by accessor id. Nothing travels over a network here: a value set
 * on one side is the value read on that side.
 */
public class SynchedEntityData {
	/** Next id per class, so a subclass's ids follow its superclass's. */
	private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

	private final Entity entity;
	private final Map<Integer, DataItem<?>> items;

	private SynchedEntityData(Entity entity, Map<Integer, DataItem<?>> items) {
		this.entity = entity;
		this.items = items;
	}

	/** A new accessor for {@code owner}, numbered after those of its superclasses. */
	public static synchronized <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
		int id = nextId(owner);
		NEXT_ID.put(owner, id + 1);
		return serializer.createAccessor(id);
	}

	private static int nextId(Class<?> type) {
		if (type == null || type == Object.class)
			return 0;
		Integer own = NEXT_ID.get(type);
		return own != null ? own : nextId(type.getSuperclass());
	}

	public <T> T get(EntityDataAccessor<T> accessor) {
		return item(accessor).value;
	}

	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		DataItem<T> item = item(accessor);
		if (!java.util.Objects.equals(item.value, value)) {
			item.value = accessor.serializer().copy(value);
			entity.onSyncedDataUpdated(accessor);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
		DataItem<T> item = (DataItem<T>) items.get(accessor.id());
		if (item == null)
			throw new IllegalArgumentException("Unknown synced data id " + accessor.id() + " for " + entity);
		return item;
	}

	private static final class DataItem<T> {
		private T value;

		private DataItem(T value) {
			this.value = value;
		}
	}

	/** Collects the initial values in defineSynchedData. */
	public static class Builder {
		private final Entity entity;
		private final Map<Integer, DataItem<?>> items = new HashMap<>();

		public Builder(Entity entity) {
			this.entity = entity;
		}

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			if (items.containsKey(accessor.id()))
				throw new IllegalArgumentException("Duplicate synced data id " + accessor.id());
			items.put(accessor.id(), new DataItem<>(value));
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(entity, items);
		}
	}
}
