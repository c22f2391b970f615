// Stand-in for Minecraft's ServerLevelAccessor, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** A world on the server side, which can name the level it belongs to. */
public interface ServerLevelAccessor extends LevelAccessor {
	ServerLevel getLevel();

	/** Adds the entity with its riders; stand-in entities carry none, so the entity alone. */
	default void addFreshEntityWithPassengers(Entity entity) {
		addFreshEntity(entity);
	}
}
