// Stand-in for Minecraft's EquipmentSlot, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

/** Where an entity holds or wears an item. */
public enum EquipmentSlot {
	MAINHAND(Type.HAND),
	OFFHAND(Type.HAND),
	FEET(Type.HUMANOID_ARMOR),
	LEGS(Type.HUMANOID_ARMOR),
	CHEST(Type.HUMANOID_ARMOR),
	HEAD(Type.HUMANOID_ARMOR),
	BODY(Type.ANIMAL_ARMOR);

	private final Type type;

	EquipmentSlot(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public boolean isArmor() {
		return type != Type.HAND;
	}

	public enum Type {
		HAND,
		HUMANOID_ARMOR,
		ANIMAL_ARMOR
	}
}
