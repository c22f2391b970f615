// Stand-in for Minecraft's EntityDataSerializers, written from Nythoria's calls; not the real class.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
	public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {
	};
	public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {
	};

	private EntityDataSerializers() {
	}
}
