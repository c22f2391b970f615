// Stand-in for Minecraft's ArmorItem, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import java.util.Locale;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/** A piece of armour of a material, worn in its type's slot. */
public class ArmorItem extends Item {
	protected final ArmorItem.Type type;
	protected final Holder<ArmorMaterial> material;

	public ArmorItem(Holder<ArmorMaterial> material, Type type, Item.Properties properties) {
		super(properties);
		this.material = material;
		this.type = type;
	}

	public Type getType() {
		return type;
	}

	public Holder<ArmorMaterial> getMaterial() {
		return material;
	}

	/**
	 * What the piece gives while worn in its type's slot: the material's defence for the type as
	 * armour and the material's toughness (nothing for BODY, which no stand-in slot holds).
	 */
	public ItemAttributeModifiers getDefaultAttributeModifiers() {
		ItemAttributeModifiers.Builder builder = ItemAttributeModifiers.builder();
		EquipmentSlot slot = type.getSlot();
		if (slot != null) {
			ResourceLocation id = ResourceLocation.withDefaultNamespace("armor." + type.name().toLowerCase(Locale.ROOT));
			builder.add(Attributes.ARMOR, new AttributeModifier(id, material.value().defense().getOrDefault(type, 0),
					AttributeModifier.Operation.ADD_VALUE), slot);
			builder.add(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, material.value().toughness(),
					AttributeModifier.Operation.ADD_VALUE), slot);
		}
		return builder.build();
	}

	public enum Type {
		HELMET(EquipmentSlot.HEAD, 11),
		CHESTPLATE(EquipmentSlot.CHEST, 16),
		LEGGINGS(EquipmentSlot.LEGS, 15),
		BOOTS(EquipmentSlot.FEET, 13),
		BODY(null, 16);

		private final EquipmentSlot slot;
		private final int unitDurability;

		Type(EquipmentSlot slot, int unitDurability) {
			this.slot = slot;
			this.unitDurability = unitDurability;
		}

		/** The slot the piece is worn in; none for BODY (animal armour) here. */
		public EquipmentSlot getSlot() {
			return slot;
		}

		/** The slot's base durability times the material's multiplier. */
		public int getDurability(int multiplier) {
			return unitDurability * multiplier;
		}
	}
}
