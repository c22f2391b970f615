// Stand-in for Minecraft's TamableAnimal, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** An animal a player can own: owner UUID, tame flag, ordered to sit, sitting pose. */
public abstract class TamableAnimal extends Animal {
	private UUID ownerUUID;
	private boolean tame;
	private boolean orderedToSit;
	private boolean inSittingPose;

	protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
		super(type, level);
	}

	public boolean isTame() {
		return tame;
	}

	public void setTame(boolean tame, boolean applyTamingSideEffects) {
		this.tame = tame;
	}

	/** Makes {@code player} the owner. */
	public void tame(Player player) {
		setTame(true, true);
		setOwnerUUID(player.getUUID());
	}

	public void setOwnerUUID(UUID uuid) {
		this.ownerUUID = uuid;
	}

	/** The owner, if it is a player in this level. */
	public LivingEntity getOwner() {
		if (ownerUUID == null)
			return null;
		for (Player player : level().getEntitiesOfClass(Player.class, new net.minecraft.world.phys.AABB(
				-3.0E7, -2048.0, -3.0E7, 3.0E7, 4096.0, 3.0E7)))
			if (ownerUUID.equals(player.getUUID()))
				return player;
		return null;
	}

	public boolean isOwnedBy(LivingEntity entity) {
		return entity != null && entity.getUUID().equals(ownerUUID);
	}

	public boolean isOrderedToSit() {
		return orderedToSit;
	}

	public void setOrderedToSit(boolean orderedToSit) {
		this.orderedToSit = orderedToSit;
	}

	public void setInSittingPose(boolean sitting) {
		this.inSittingPose = sitting;
	}

	/** Whether, fighting for its owner, this animal should attack {@code target}. */
	public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
		return true;
	}

	/** Sitting keeps it from following its owner. */
	public boolean unableToMoveToOwner() {
		return isOrderedToSit();
	}

	@Override
	public boolean canAttack(LivingEntity target) {
		return !isOwnedBy(target) && super.canAttack(target);
	}

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		if (ownerUUID != null)
			tag.putString("Owner", ownerUUID.toString());
		tag.putBoolean("Tame", tame);
		tag.putBoolean("Sitting", orderedToSit);
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		ownerUUID = tag.contains("Owner") ? UUID.fromString(tag.getString("Owner")) : null;
		tame = tag.getBoolean("Tame");
		orderedToSit = tag.getBoolean("Sitting");
		inSittingPose = orderedToSit;
	}
}
