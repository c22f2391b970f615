// Stand-in for Minecraft's Portal, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.DimensionTransition;

/** A block that sends the entities standing in it to another place. */
public interface Portal {
	/** Ticks an entity must stay inside before it travels. */
	default int getPortalTransitionTime(ServerLevel level, Entity entity) {
		return 0;
	}

	/** Where the entity goes; null means it does not travel. */
	DimensionTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos);

	default Transition getLocalTransition() {
		return Transition.NONE;
	}

	/** What a player sees while waiting in the portal. */
	enum Transition {
		NONE
	}
}
