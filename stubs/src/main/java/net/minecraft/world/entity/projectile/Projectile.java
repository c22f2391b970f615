// Stand-in for Minecraft's Projectile, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A thrown or shot entity with an owner; what it hits goes to onHitEntity / onHitBlock. */
public abstract class Projectile extends Entity {
	private Entity owner;

	protected Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	public Entity getOwner() {
		return owner;
	}

	public void setOwner(Entity owner) {
		this.owner = owner;
	}

	protected void onHit(HitResult result) {
		if (result.getType() == HitResult.Type.ENTITY)
			onHitEntity((EntityHitResult) result);
		else if (result.getType() == HitResult.Type.BLOCK)
			onHitBlock((BlockHitResult) result);
	}

	protected void onHitEntity(EntityHitResult result) {
	}

	protected void onHitBlock(BlockHitResult result) {
	}

	/** Whether the projectile may hit {@code target}: not its owner, and something pickable and alive. */
	protected boolean canHitEntity(Entity target) {
		return target != owner && target.isPickable() && target.isAlive();
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		if (owner != null) {
			tag.putLong("OwnerMost", owner.getUUID().getMostSignificantBits());
			tag.putLong("OwnerLeast", owner.getUUID().getLeastSignificantBits());
		}
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
	}
}
