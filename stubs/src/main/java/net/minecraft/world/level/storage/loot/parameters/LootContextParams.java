// Stand-in for Minecraft's LootContextParams, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public final class LootContextParams {
	/** The entity the roll is for: the player opening a chest, the entity killed... */
	public static final LootContextParam<Entity> THIS_ENTITY = new LootContextParam<>(ResourceLocation.withDefaultNamespace("this_entity"));

	private LootContextParams() {
	}
}
