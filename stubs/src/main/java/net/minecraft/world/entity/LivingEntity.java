// Stand-in for Minecraft's LivingEntity, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import standin.EntitySetup;

/**
 * An entity with health, attributes (from its type's attribute set, with modifiers), effects and
 * equipment. Damage goes through {@link #hurt}: invulnerability, LivingIncomingDamageEvent,
 * armour, resistance, then health; at zero health the entity dies and drops its loot.
 */
public abstract class LivingEntity extends Entity {
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	/** What each slot held at the last tick's equipment check. */
	private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	protected boolean dead;
	public int deathTime;
	public int hurtTime;
	public float yBodyRot;
	public float yBodyRotO;
	public float yHeadRot;
	public float yHeadRotO;
	public final WalkAnimationState walkAnimation = new WalkAnimationState();
	public boolean swinging;
	public InteractionHand swingingArm;
	public int swingTime;
	public float attackAnim;
	public float oAttackAnim;
	private float lastHurt;
	private LivingEntity lastHurtByMob;
	private int lastHurtByMobTimestamp;
	private Player lastHurtByPlayer;
	private LivingEntity lastHurtMob;
	private int lastHurtMobTimestamp;
	private ItemStack useItem = ItemStack.EMPTY;
	private BlockPos sleepingPos;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier supplier = EntitySetup.attributes(type);
		if (supplier == null)
			supplier = (this instanceof Player ? Player.createAttributes() : createLivingAttributes()).build();
		for (Map.Entry<Holder<Attribute>, Double> e : supplier.baseValues().entrySet())
			attributes.put(e.getKey(), new AttributeInstance(e.getKey(), e.getValue()));
		this.health = getMaxHealth();
		this.yRotO = getYRot();
	}

	/** The attributes every living entity has. */
	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder()
				.add(Attributes.MAX_HEALTH)
				.add(Attributes.KNOCKBACK_RESISTANCE)
				.add(Attributes.MOVEMENT_SPEED)
				.add(Attributes.ARMOR)
				.add(Attributes.ARMOR_TOUGHNESS)
				.add(Attributes.STEP_HEIGHT);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	// ---- Attributes ----

	/** The entity's instance of an attribute, or null if its type's set lacks it. */
	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		return attributes.get(attribute);
	}

	public double getAttributeValue(Holder<Attribute> attribute) {
		AttributeInstance instance = attributes.get(attribute);
		if (instance == null)
			throw new IllegalArgumentException("Can't find attribute " + attribute.unwrapKey().orElse(null) + " on " + this);
		return instance.getValue();
	}

	public int getArmorValue() {
		return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
	}

	// ---- Health ----

	public float getHealth() {
		return health;
	}

	/** Sets health, kept between 0 and the maximum. */
	public void setHealth(float health) {
		this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public void heal(float amount) {
		if (getHealth() > 0.0F)
			setHealth(getHealth() + amount);
	}

	public boolean isDeadOrDying() {
		return getHealth() <= 0.0F;
	}

	@Override
	public boolean isAlive() {
		return !isRemoved() && getHealth() > 0.0F;
	}

	public boolean isBaby() {
		return false;
	}

	// ---- Damage ----

	/**
	 * Takes a hit: none while dead or invulnerable to it, nor within the invulnerability window
	 * after a bigger hit; posts LivingIncomingDamageEvent, applies armour and resistance, lowers
	 * health, and dies at zero. True when the hit landed.
	 */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying())
			return false;
		LivingIncomingDamageEvent event = new LivingIncomingDamageEvent(this, source, amount);
		if (NeoForge.EVENT_BUS.post(event).isCanceled())
			return false;
		amount = event.getAmount();
		if (amount <= 0.0F)
			return false;
		boolean full = true;
		if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
			// Within the window only the part above the last hit counts.
			if (amount <= lastHurt)
				return false;
			actuallyHurt(source, amount - lastHurt);
			lastHurt = amount;
			full = false;
		} else {
			lastHurt = amount;
			invulnerableTime = 20;
			actuallyHurt(source, amount);
			hurtTime = 10;
		}
		if (source.getEntity() instanceof LivingEntity attacker) {
			setLastHurtByMob(attacker);
			if (attacker instanceof Player player)
				lastHurtByPlayer = player;
		}
		if (isDeadOrDying()) {
			SoundEvent death = getDeathSound();
			if (death != null)
				playSound(death, getSoundVolume(), getVoicePitch());
			die(source);
		} else if (full) {
			SoundEvent hurtSound = getHurtSound(source);
			if (hurtSound != null)
				playSound(hurtSound, getSoundVolume(), getVoicePitch());
		}
		return true;
	}

	/** Armour, then the resistance effect, then health. */
	protected void actuallyHurt(DamageSource source, float amount) {
		if (!source.is(DamageTypeTags.BYPASSES_ARMOR))
			amount = CombatRules.getDamageAfterAbsorb(this, amount, source, getArmorValue(),
					(float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
		MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
		if (resistance != null)
			amount = Math.max(0.0F, amount * (1.0F - (resistance.getAmplifier() + 1) * 0.2F));
		if (amount > 0.0F)
			setHealth(getHealth() - amount);
	}

	/** Posts LivingFallEvent, then takes fall damage for what the event leaves. */
	@Override
	public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
		LivingFallEvent event = new LivingFallEvent(this, fallDistance, damageMultiplier);
		if (NeoForge.EVENT_BUS.post(event).isCanceled())
			return false;
		int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
		if (damage <= 0)
			return false;
		hurt(source, damage);
		return true;
	}

	/** Dies once: drops loot on the server and tells clients (entity event 3). */
	public void die(DamageSource source) {
		if (isRemoved() || dead)
			return;
		dead = true;
		if (level() instanceof ServerLevel server) {
			dropAllDeathLoot(server, source);
			server.broadcastEntityEvent(this, (byte) 3);
		}
	}

	protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
		boolean recentlyHit = lastHurtByPlayer != null;
		dropCustomDeathLoot(level, source, recentlyHit);
		dropEquipment();
		dropExperience(source.getEntity());
	}

	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
	}

	protected void dropEquipment() {
	}

	protected void dropExperience(Entity killer) {
	}

	/** Counts the death animation; the body goes after 20 ticks. */
	protected void tickDeath() {
		deathTime++;
		if (deathTime >= 20 && !isRemoved())
			remove(RemovalReason.KILLED);
	}

	public LivingEntity getLastHurtByMob() {
		return lastHurtByMob;
	}

	public void setLastHurtByMob(LivingEntity mob) {
		this.lastHurtByMob = mob;
		this.lastHurtByMobTimestamp = tickCount;
	}

	public int getLastHurtByMobTimestamp() {
		return lastHurtByMobTimestamp;
	}

	public LivingEntity getLastHurtMob() {
		return lastHurtMob;
	}

	public void setLastHurtMob(Entity entity) {
		if (entity instanceof LivingEntity living) {
			this.lastHurtMob = living;
			this.lastHurtMobTimestamp = tickCount;
		}
	}

	public int getLastHurtMobTimestamp() {
		return lastHurtMobTimestamp;
	}

	public boolean canAttack(LivingEntity target) {
		return !(target instanceof Player player && (player.isCreative() || player.isSpectator())) && target.isAlive();
	}

	/** Whether nothing solid stands between this entity's eyes and the other's. */
	public boolean hasLineOfSight(Entity other) {
		if (other.level() != level())
			return false;
		Vec3 from = getEyePosition();
		Vec3 to = other.getEyePosition();
		if (from.distanceToSqr(to) > 128.0 * 128.0)
			return false;
		return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
				.getType() == HitResult.Type.MISS;
	}

	protected SoundEvent getHurtSound(DamageSource source) {
		return null;
	}

	protected SoundEvent getDeathSound() {
		return null;
	}

	protected float getSoundVolume() {
		return 1.0F;
	}

	public float getVoicePitch() {
		return isBaby() ? (random.nextFloat() - random.nextFloat()) * 0.2F + 1.5F
				: (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F;
	}

	// ---- Effects ----

	/** Adds an effect, or updates the one of the same kind. True if anything changed. */
	public boolean addEffect(MobEffectInstance effect) {
		MobEffectInstance current = activeEffects.get(effect.getEffect());
		if (current == null) {
			activeEffects.put(effect.getEffect(), effect);
			return true;
		}
		return current.update(effect);
	}

	public MobEffectInstance getEffect(Holder<MobEffect> effect) {
		return activeEffects.get(effect);
	}

	public boolean removeEffect(Holder<MobEffect> effect) {
		return activeEffects.remove(effect) != null;
	}

	/** Counts each effect down and drops those that ran out; regeneration heals as it ticks. */
	protected void tickEffects() {
		for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext();) {
			MobEffectInstance effect = it.next();
			if (effect.getEffect() == MobEffects.REGENERATION) {
				int interval = 50 >> effect.getAmplifier();
				if ((interval <= 0 || effect.getDuration() % interval == 0) && !level().isClientSide())
					heal(1.0F);
			}
			if (!effect.tick())
				it.remove();
		}
	}

	// ---- Equipment, hands ----

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public ItemStack getMainHandItem() {
		return getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public ItemStack getOffhandItem() {
		return getItemBySlot(EquipmentSlot.OFFHAND);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	/** Starts an arm swing (6 ticks); getAttackAnim follows it. */
	public void swing(InteractionHand hand) {
		if (!swinging || swingTime >= 3 || swingTime < 0) {
			swingTime = -1;
			swinging = true;
			swingingArm = hand;
		}
	}

	/** How far through its swing the arm is, 0 to 1. */
	public float getAttackAnim(float partialTick) {
		float delta = attackAnim - oAttackAnim;
		if (delta < 0.0F)
			delta++;
		return oAttackAnim + delta * partialTick;
	}

	protected void updateSwingTime() {
		if (swinging) {
			swingTime++;
			if (swingTime >= 6) {
				swingTime = 0;
				swinging = false;
			}
		} else {
			swingTime = 0;
		}
		attackAnim = swingTime / 6.0F;
	}

	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (!stack.isEmpty()) {
			useItem = stack;
		}
	}

	public ItemStack getUseItem() {
		return useItem;
	}

	public boolean isUsingItem() {
		return !useItem.isEmpty();
	}

	public void stopUsingItem() {
		useItem = ItemStack.EMPTY;
	}

	/** Raising a shield counts as blocking. */
	public boolean isBlocking() {
		return isUsingItem() && useItem.getItem() instanceof net.minecraft.world.item.ShieldItem;
	}

	/** Living things can be hit by projectiles and picked by the cursor while alive. */
	@Override
	public boolean isPickable() {
		return isAlive();
	}

	// ---- Sleeping ----

	public boolean isSleeping() {
		return sleepingPos != null;
	}

	/** Lies down at {@code pos}; a bed there is marked occupied. */
	public void startSleeping(BlockPos pos) {
		BlockState bed = level().getBlockState(pos);
		if (bed.getBlock() instanceof BedBlock)
			level().setBlock(pos, bed.setValue(BedBlock.OCCUPIED, true), 3);
		this.sleepingPos = pos.immutable();
		setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5);
		setDeltaMovement(Vec3.ZERO);
	}

	/** Gets up; the bed slept in is free again. */
	public void stopSleeping() {
		BlockState bed = sleepingPos == null ? null : level().getBlockState(sleepingPos);
		if (bed != null && bed.getBlock() instanceof BedBlock)
			level().setBlock(sleepingPos, bed.setValue(BedBlock.OCCUPIED, false), 3);
		this.sleepingPos = null;
	}

	/** Whether the block the entity stands in is climbable (in {@code #minecraft:climbable}). */
	public boolean onClimbable() {
		return level().getBlockState(blockPosition()).is(net.minecraft.tags.BlockTags.CLIMBABLE);
	}

	// ---- Ticking ----

	@Override
	public void tick() {
		super.tick();
		detectEquipmentUpdates();
		yBodyRotO = yBodyRot;
		yHeadRotO = yHeadRot;
		oAttackAnim = attackAnim;
		aiStep();
		// The legs swing with the distance walked this tick.
		double dx = getX() - xo, dz = getZ() - zo;
		walkAnimation.update(Math.min((float) Math.sqrt(dx * dx + dz * dz) * 4.0F, 1.0F), 0.4F);
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (hurtTime > 0)
			hurtTime--;
		if (invulnerableTime > 0)
			invulnerableTime--;
		if (isDeadOrDying() && level() instanceof ServerLevel)
			tickDeath();
		tickEffects();
	}

	/**
	 * For each slot whose item changed since the last check, takes away the attribute modifiers of
	 * what it held and gives those of what it holds. Only worn armour gives modifiers here.
	 */
	private void detectEquipmentUpdates() {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY), now = getItemBySlot(slot);
			if (ItemStack.isSameItemSameComponents(last, now))
				continue;
			if (last.getItem() instanceof ArmorItem armor)
				for (ItemAttributeModifiers.Entry e : armor.getDefaultAttributeModifiers().modifiers())
					if (e.slot() == slot && getAttribute(e.attribute()) != null)
						getAttribute(e.attribute()).removeModifier(e.modifier().id());
			if (now.getItem() instanceof ArmorItem armor)
				for (ItemAttributeModifiers.Entry e : armor.getDefaultAttributeModifiers().modifiers())
					if (e.slot() == slot && getAttribute(e.attribute()) != null)
						getAttribute(e.attribute()).addTransientModifier(e.modifier());
			lastEquipment.put(slot, now.copy());
		}
	}

	/** One tick of the living entity's own behaviour: arm swing, then the server-side AI. */
	public void aiStep() {
		updateSwingTime();
		if (!level().isClientSide() && !isDeadOrDying())
			serverAiStep();
	}

	protected void serverAiStep() {
	}

	// ---- Rotation ----

	public float getYHeadRot() {
		return yHeadRot;
	}

	public void setYHeadRot(float yHeadRot) {
		this.yHeadRot = yHeadRot;
	}

	// ---- Saving ----

	@Override
	public void addAdditionalSaveData(CompoundTag tag) {
		tag.putDouble("Health", health);
		tag.putInt("HurtTime", hurtTime);
		tag.putInt("DeathTime", deathTime);
	}

	@Override
	public void readAdditionalSaveData(CompoundTag tag) {
		if (tag.contains("Health"))
			setHealth((float) tag.getDouble("Health"));
		hurtTime = tag.getInt("HurtTime");
		deathTime = tag.getInt("DeathTime");
	}
}
