// Stand-in for Minecraft's DimensionTransition, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.portal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Where an entity goes through a portal: the level, position, speed and facing, and what runs once it arrived. */
public record DimensionTransition(ServerLevel newLevel, Vec3 pos, Vec3 speed, float yRot, float xRot, PostDimensionTransition postDimensionTransition) {
	/** Loads the chunk the entity arrived in (the game keeps it loaded a while with a ticket). */
	public static final PostDimensionTransition PLACE_PORTAL_TICKET = entity -> {
		BlockPos at = entity.blockPosition();
		entity.level().getChunk(at.getX() >> 4, at.getZ() >> 4);
	};

	/** Runs after an entity has been moved to its new level. */
	@FunctionalInterface
	public interface PostDimensionTransition {
		void onTransition(Entity entity);

		default PostDimensionTransition then(PostDimensionTransition next) {
			return entity -> {
				onTransition(entity);
				next.onTransition(entity);
			};
		}
	}
}
