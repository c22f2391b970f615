// Stand-in for Cobblemon's PokeBall, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.pokeball;

import java.util.List;

import com.cobblemon.mod.common.api.pokeball.catching.modifiers.MultiplierModifier;
import com.cobblemon.mod.common.item.PokeBallItem;

import net.minecraft.resources.ResourceLocation;

/** A kind of ball, known by its id. */
public class PokeBall {
	private final ResourceLocation name;

	public PokeBall(ResourceLocation name, MultiplierModifier catchRateModifier, List<?> effects, float waterDrag,
			ResourceLocation itemModel, ResourceLocation model, float throwPower, boolean ancient) {
		this.name = name;
	}

	public ResourceLocation getName() {
		return name;
	}

	public void setItem(PokeBallItem item) {
	}
}
