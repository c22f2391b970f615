// Stand-in for Minecraft's SmithingTemplateItem, written from Nythoria's calls; not the real class.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class SmithingTemplateItem extends Item {
	public SmithingTemplateItem(Component appliesTo, Component ingredients, Component upgradeDescription,
			Component baseSlotDescription, Component additionsSlotDescription,
			List<ResourceLocation> baseSlotEmptyIcons, List<ResourceLocation> additionalSlotEmptyIcons) {
		super(new Item.Properties());
	}
}
