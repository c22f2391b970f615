// Stand-in for Minecraft's Mob, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;

/**
 * A living entity with a mind: goal and target selectors (ticked in {@link #serverAiStep}), a
 * target, a navigation that walks it where it is sent, a look control, persistence, spawn hooks
 * and loot pick-up.
 */
public abstract class Mob extends LivingEntity {
	protected final GoalSelector goalSelector;
	protected final GoalSelector targetSelector;
	protected final PathNavigation navigation;
	protected final LookControl lookControl;
	protected int xpReward;
	private LivingEntity target;
	private boolean persistenceRequired;
	private boolean canPickUpLoot;
	private boolean aggressive;
	private BlockPos restrictCenter = BlockPos.ZERO;
	private float restrictRadius = -1.0F;
	private int ambientSoundTime;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		this.goalSelector = new GoalSelector();
		this.targetSelector = new GoalSelector();
		this.navigation = new PathNavigation(this);
		this.lookControl = new LookControl(this);
		if (level != null && !level.isClientSide())
			registerGoals();
	}

	/** The attributes every mob has: the living ones plus follow range. */
	public static AttributeSupplier.Builder createMobAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0);
	}

	protected void registerGoals() {
	}

	// ---- Mind ----

	public PathNavigation getNavigation() {
		return navigation;
	}

	public LookControl getLookControl() {
		return lookControl;
	}

	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(LivingEntity target) {
		this.target = target;
	}

	public void setAggressive(boolean aggressive) {
		this.aggressive = aggressive;
	}

	public int getMaxHeadXRot() {
		return 40;
	}

	public int getMaxHeadYRot() {
		return 75;
	}

	/** The selectors, the navigation and the look control, then the mob's own step. */
	@Override
	protected void serverAiStep() {
		if (tickCount % 2 != 0 && tickCount > 1) {
			targetSelector.tickRunningGoals(false);
			goalSelector.tickRunningGoals(false);
		} else {
			targetSelector.tick();
			goalSelector.tick();
		}
		navigation.tick();
		customServerAiStep();
		lookControl.tick();
	}

	protected void customServerAiStep() {
	}

	@Override
	public void aiStep() {
		super.aiStep();
		if (!level().isClientSide() && canPickUpLoot() && isAlive() && !dead) {
			for (ItemEntity item : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(1.0, 0.0, 1.0))) {
				if (!item.isRemoved() && !item.getItem().isEmpty() && !item.hasPickUpDelay() && wantsToPickUp(item.getItem()))
					pickUpItem(item);
			}
		}
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (isAlive() && random.nextInt(1000) < ambientSoundTime++) {
			ambientSoundTime = -80;
			SoundEvent ambient = getAmbientSound();
			if (ambient != null)
				playSound(ambient, getSoundVolume(), getVoicePitch());
		}
	}

	protected SoundEvent getAmbientSound() {
		return null;
	}

	// ---- Fighting ----

	/** Hits the target with the attack damage attribute as a mob attack. */
	public boolean doHurtTarget(Entity target) {
		float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
		boolean hurt = target.hurt(damageSources().mobAttack(this), damage);
		if (hurt)
			setLastHurtMob(target);
		return hurt;
	}

	/** Whether the target is within reach of a melee hit. */
	public boolean isWithinMeleeAttackRange(LivingEntity target) {
		return getAttackBoundingBox().intersects(target.getBoundingBox());
	}

	protected AABB getAttackBoundingBox() {
		double reach = Math.sqrt(2.04) - 0.6;
		return getBoundingBox().inflate(reach, 0.0, reach);
	}

	// ---- Interaction ----

	/** A player uses this mob: the mob's own handling. */
	public final InteractionResult interact(Player player, InteractionHand hand) {
		if (!isAlive())
			return InteractionResult.PASS;
		return mobInteract(player, hand);
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	// ---- Persistence, spawning ----

	public void setPersistenceRequired() {
		this.persistenceRequired = true;
	}

	public boolean isPersistenceRequired() {
		return persistenceRequired;
	}

	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return true;
	}

	public boolean checkSpawnRules(LevelAccessor level, MobSpawnType spawnType) {
		return true;
	}

	/** Called once when the mob is spawned; returns the group data for the next mob of the group. */
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType,
			SpawnGroupData spawnData) {
		return spawnData;
	}

	@Override
	protected void dropExperience(Entity killer) {
		if (level() instanceof ServerLevel server && xpReward > 0 && getLastHurtByMob() instanceof Player)
			server.addFreshEntity(new ExperienceOrb(server, getX(), getY(), getZ(), xpReward));
	}

	@Override
	protected void dropEquipment() {
	}

	// ---- Restriction ----

	public void restrictTo(BlockPos center, int radius) {
		this.restrictCenter = center;
		this.restrictRadius = radius;
	}

	public BlockPos getRestrictCenter() {
		return restrictCenter;
	}

	public boolean isWithinRestriction() {
		return isWithinRestriction(blockPosition());
	}

	public boolean isWithinRestriction(BlockPos pos) {
		return restrictRadius == -1.0F || restrictCenter.distSqr(pos) < (double) (restrictRadius * restrictRadius);
	}

	// ---- Loot ----

	public boolean canPickUpLoot() {
		return canPickUpLoot;
	}

	public void setCanPickUpLoot(boolean canPickUpLoot) {
		this.canPickUpLoot = canPickUpLoot;
	}

	public boolean wantsToPickUp(ItemStack stack) {
		return false;
	}

	protected void pickUpItem(ItemEntity item) {
	}

	/** Tells the mob it took (part of) an item entity; the item entity goes when emptied. */
	public void take(Entity item, int amount) {
		if (item instanceof ItemEntity entity && entity.getItem().isEmpty())
			entity.discard();
	}

	// ---- Saving ----

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		tag.putBoolean("PersistenceRequired", persistenceRequired);
		tag.putBoolean("CanPickUpLoot", canPickUpLoot);
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		persistenceRequired = tag.getBoolean("PersistenceRequired");
		canPickUpLoot = tag.getBoolean("CanPickUpLoot");
	}
}
