// Stand-in for Minecraft's SmallFireball, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A small fire charge flying straight along its motion: each server tick it hits the first
 * entity or block on its way, or moves on. Its hit sets the target burning for 5 seconds and
 * deals 5 damage.
 */
public class SmallFireball extends Projectile {
	public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
		super(type, level);
	}

	public SmallFireball(Level level, LivingEntity owner, Vec3 motion) {
		this(EntityType.SMALL_FIREBALL, level);
		setOwner(owner);
		setPos(owner.getX(), owner.getEyeY(), owner.getZ());
		setDeltaMovement(motion);
	}

	@Override
	public void tick() {
		super.tick();
		if (level().isClientSide())
			return;
		Vec3 from = position();
		Vec3 to = from.add(getDeltaMovement());
		for (Entity e : level().getEntitiesOfClass(Entity.class, getBoundingBox().expandTowards(getDeltaMovement()).inflate(0.3))) {
			if (e != this && canHitEntity(e)) {
				onHit(new EntityHitResult(e, e.position()));
				discard();
				return;
			}
		}
		HitResult block = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		if (block.getType() != HitResult.Type.MISS) {
			onHit(block);
			discard();
			return;
		}
		setPos(to.x, to.y, to.z);
	}

	@Override
	protected void onHitEntity(EntityHitResult result) {
		Entity target = result.getEntity();
		target.igniteForSeconds(5.0F);
		if (getOwner() instanceof LivingEntity owner)
			target.hurt(damageSources().mobProjectile(this, owner), 5.0F);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}
}
