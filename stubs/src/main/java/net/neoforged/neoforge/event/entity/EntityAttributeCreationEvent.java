// Stand-in for NeoForge's EntityAttributeCreationEvent, written from Nythoria's calls; not the real class.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;
import standin.EntitySetup;

/** Fired on the mod bus at setup: each living entity type gets its attribute set. */
public class EntityAttributeCreationEvent extends Event {
	public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
		EntitySetup.putAttributes(entity, map);
	}
}
