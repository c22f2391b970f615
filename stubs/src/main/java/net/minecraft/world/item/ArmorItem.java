// Stand-in for Minecraft's ArmorItem, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

/** A piece of armour of a material, worn in its type's slot. */
public class ArmorItem extends Item {
	public ArmorItem(Holder<ArmorMaterial> material, Type type, Item.Properties properties) {
		super(properties);
	}

	public enum Type {
		HELMET(11),
		CHESTPLATE(16),
		LEGGINGS(15),
		BOOTS(13),
		BODY(16);

		private final int unitDurability;

		Type(int unitDurability) {
			this.unitDurability = unitDurability;
		}

		/** The slot's base durability times the material's multiplier. */
		public int getDurability(int multiplier) {
			return unitDurability * multiplier;
		}
	}
}
