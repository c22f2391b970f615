// Stand-in for NeoForge's RegisterSpawnPlacementsEvent, written from Nythoria's calls; not the real class.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import standin.EntitySetup;

/** Fired on the mod bus at setup: entity types get their spawn rules. */
public class RegisterSpawnPlacementsEvent extends Event {
	public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType,
			Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
		EntitySetup.SpawnRule<T> rule = new EntitySetup.SpawnRule<>(entityType, placementType, heightmap, predicate);
		switch (operation) {
			// The new rule takes the place of any rule the type had.
			case REPLACE -> EntitySetup.putSpawnRule(entityType, rule);
		}
	}

	/** How a new rule combines with one already registered for the type. */
	public enum Operation {
		REPLACE
	}
}
