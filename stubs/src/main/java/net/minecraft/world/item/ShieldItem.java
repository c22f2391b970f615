// Stand-in for Minecraft's ShieldItem, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

public class ShieldItem extends Item {
	public ShieldItem(Item.Properties properties) {
		super(properties);
	}
}
