// Stand-in for Minecraft's MaceItem, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

public class MaceItem extends Item {
	public MaceItem(Item.Properties properties) {
		super(properties);
	}
}
