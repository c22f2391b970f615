// Stand-in for Minecraft's EntityDataAccessor, written from Nythoria's calls; not the real class.
package net.minecraft.network.syncher;

/** The key of one synced value: its id and the serializer of its type. */
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
