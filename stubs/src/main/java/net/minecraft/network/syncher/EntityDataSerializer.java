// Stand-in for Minecraft's EntityDataSerializer, written from Nythoria's calls; not the real class.
package net.minecraft.network.syncher;

/** The type of a synced value; here it only copies values, nothing is sent over a network. */
public interface EntityDataSerializer<T> {
	default T copy(T value) {
		return value;
	}

	default EntityDataAccessor<T> createAccessor(int id) {
		return new EntityDataAccessor<>(id, this);
	}
}
