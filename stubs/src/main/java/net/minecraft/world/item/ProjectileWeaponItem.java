// Stand-in for Minecraft's ProjectileWeaponItem, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
	public ProjectileWeaponItem(Item.Properties properties) {
		super(properties);
	}
}
