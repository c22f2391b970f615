// Stand-in for Cobblemon's PokeBall, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.pokeball;

import java.util.List;

import com.cobblemon.mod.common.api.pokeball.catching.modifiers.MultiplierModifier;
import com.cobblemon.mod.common.item.PokeBallItem;

import net.minecraft.resources.ResourceLocation;

/** A kind of ball: its id, catch-rate modifier, effects, model ids and throw values, and its item. */
public class PokeBall {
	private final ResourceLocation name;
	private final MultiplierModifier catchRateModifier;
	private final List<?> effects;
	private final float waterDrag;
	private final ResourceLocation itemModel;
	private final ResourceLocation model;
	private final float throwPower;
	private final boolean ancient;
	private PokeBallItem item;

	public PokeBall(ResourceLocation name, MultiplierModifier catchRateModifier, List<?> effects, float waterDrag,
			ResourceLocation itemModel, ResourceLocation model, float throwPower, boolean ancient) {
		this.name = name;
		this.catchRateModifier = catchRateModifier;
		this.effects = effects;
		this.waterDrag = waterDrag;
		this.itemModel = itemModel;
		this.model = model;
		this.throwPower = throwPower;
		this.ancient = ancient;
	}

	public ResourceLocation getName() {
		return name;
	}

	public void setItem(PokeBallItem item) {
		this.item = item;
	}
}
