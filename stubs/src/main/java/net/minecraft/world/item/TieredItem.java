// Stand-in for Minecraft's TieredItem, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

/** An item made of a tier, whose uses give its durability. */
public class TieredItem extends Item {
	private final Tier tier;

	public TieredItem(Tier tier, Item.Properties properties) {
		super(properties.durability(tier.getUses()));
		this.tier = tier;
	}

	public Tier getTier() {
		return tier;
	}
}
