// Stand-in for Minecraft's PathNavigation, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Where a mob was sent: no path is searched; each tick the mob steps straight toward it. A trip is
 * done once it is stopped or the mob stands within a block of where it was sent.
 */
public class PathNavigation {
	private final Mob mob;
	private Vec3 target;
	private Entity targetEntity;
	private double speedModifier;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		this.target = new Vec3(x, y, z);
		this.targetEntity = null;
		this.speedModifier = speed;
		return true;
	}

	/** Sends the mob after an entity; the destination follows it. */
	public boolean moveTo(Entity entity, double speed) {
		this.target = entity.position();
		this.targetEntity = entity;
		this.speedModifier = speed;
		return true;
	}

	public void stop() {
		this.target = null;
		this.targetEntity = null;
	}

	public boolean isDone() {
		return target == null || mob.position().distanceToSqr(currentTarget()) < 1.0;
	}

	/**
	 * Keeps an entity destination where the entity is and steps the mob straight toward the
	 * destination at its movement speed times the trip's modifier. A reached destination ends the
	 * trip, and so does a block with a collision shape where the step would put the mob's feet.
	 */
	public void tick() {
		if (targetEntity != null)
			target = targetEntity.position();
		if (target != null && !isDone()) {
			Vec3 way = target.subtract(mob.position());
			Vec3 next = mob.position().add(way.normalize().scale(Math.min(way.length(),
					mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier)));
			BlockPos feet = BlockPos.containing(next.x, next.y, next.z);
			if (mob.level().getBlockState(feet).getCollisionShape(mob.level(), feet).isEmpty())
				mob.setPos(next.x, next.y, next.z);
			else
				stop();
		}
		if (target != null && isDone())
			stop();
	}

	private Vec3 currentTarget() {
		return targetEntity != null ? targetEntity.position() : target;
	}
}
