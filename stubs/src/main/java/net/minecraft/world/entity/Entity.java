// Stand-in for Minecraft's Entity, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thing in a level: position, rotation, motion, tick count, removal, synced and persistent
 * data. Motion is kept, not applied: there is no physics here; an entity is on the ground while
 * the block under its feet has a collision shape. The level counts
 * {@link #tickCount} up before each {@link #tick()}, as the game does.
 */
public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private static final DamageSources DAMAGE_SOURCES = new DamageSources();

	private final EntityType<?> type;
	private Level level;
	private int id = ENTITY_COUNTER.incrementAndGet();
	private UUID uuid;
	protected final RandomSource random = RandomSource.create();
	protected final SynchedEntityData entityData;

	private Vec3 position = Vec3.ZERO;
	private BlockPos blockPosition = BlockPos.ZERO;
	public double xo;
	public double yo;
	public double zo;
	private float yRot;
	private float xRot;
	public float yRotO;
	public float xRotO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private AABB bb;
	private boolean onGround;

	public int tickCount;
	public boolean hurtMarked;
	public float fallDistance;
	public boolean noPhysics;
	public int invulnerableTime;
	private int remainingFireTicks;
	private int airSupply;
	private boolean invisible;
	private boolean shiftKeyDown;
	private Component customName;
	private RemovalReason removalReason;
	private CompoundTag persistentData;
	private Portal portal;
	private BlockPos portalEntrancePos;
	private int portalTime;
	private boolean insidePortal;
	private int portalCooldown;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.uuid = new UUID(random.nextLong(), random.nextLong());
		this.airSupply = getMaxAirSupply();
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		this.entityData = builder.build();
		setPos(0.0, 0.0, 0.0);
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

	protected abstract void readAdditionalSaveData(CompoundTag tag);

	protected abstract void addAdditionalSaveData(CompoundTag tag);

	/** Told when one of this entity's synced values changes. */
	public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
	}

	// ---- Identity ----

	public EntityType<?> getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public RandomSource getRandom() {
		return random;
	}

	public RegistryAccess registryAccess() {
		return level.registryAccess();
	}

	public DamageSources damageSources() {
		return DAMAGE_SOURCES;
	}

	// ---- Names ----

	public Component getName() {
		return customName != null ? customName : type.getDescription();
	}

	public Component getDisplayName() {
		return getName();
	}

	public boolean hasCustomName() {
		return customName != null;
	}

	// ---- Position, rotation, motion ----

	public Vec3 position() {
		return position;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	/** The height {@code fraction} of the way up the bounding box. */
	public double getY(double fraction) {
		return position.y + getBbHeight() * fraction;
	}

	public double getRandomX(double spread) {
		return position.x + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * spread;
	}

	public double getRandomY() {
		return getY(random.nextDouble());
	}

	public double getRandomZ(double spread) {
		return position.z + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * spread;
	}

	public double getEyeY() {
		return position.y + getBbHeight() * 0.85F;
	}

	public Vec3 getEyePosition() {
		return new Vec3(getX(), getEyeY(), getZ());
	}

	public BlockPos blockPosition() {
		return blockPosition;
	}

	public void setPos(double x, double y, double z) {
		this.position = new Vec3(x, y, z);
		this.blockPosition = BlockPos.containing(x, y, z);
		float w = getBbWidth() / 2.0F;
		this.bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
		BlockPos below = BlockPos.containing(x, y - 1.0E-3, z);
		this.onGround = level != null && !level.getBlockState(below).getCollisionShape(level, below).isEmpty();
	}

	/** Places the entity and sets its rotation; the previous position and rotation follow. */
	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		this.xo = x;
		this.yo = y;
		this.zo = z;
		setYRot(yRot);
		setXRot(xRot);
		this.yRotO = yRot;
		this.xRotO = xRot;
	}

	public void moveTo(BlockPos pos, float yRot, float xRot) {
		moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot);
	}

	public void teleportTo(double x, double y, double z) {
		moveTo(x, y, z, yRot, xRot);
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	/** The facing of the entity's yaw. */
	public Direction getDirection() {
		Direction[] byQuarter = { Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST };
		return byQuarter[(int) Math.floor(yRot / 90.0 + 0.5) & 3];
	}

	/** The unit vector the entity looks along, from its pitch and yaw. */
	public Vec3 getLookAngle() {
		return Vec3.directionFromRotation(xRot, yRot);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 motion) {
		this.deltaMovement = motion;
	}

	public void setDeltaMovement(double x, double y, double z) {
		setDeltaMovement(new Vec3(x, y, z));
	}

	public boolean onGround() {
		return onGround;
	}

	public AABB getBoundingBox() {
		return bb;
	}

	public float getBbWidth() {
		return type.getWidth();
	}

	public float getBbHeight() {
		return type.getHeight();
	}

	public double distanceToSqr(double x, double y, double z) {
		return position.distanceToSqr(x, y, z);
	}

	public double distanceToSqr(Vec3 pos) {
		return position.distanceToSqr(pos);
	}

	public double distanceToSqr(Entity other) {
		return distanceToSqr(other.position());
	}

	public float distanceTo(Entity other) {
		return (float) Math.sqrt(distanceToSqr(other));
	}

	/** What the entity's eyes see along its look, up to {@code distance} blocks. */
	public HitResult pick(double distance, float partialTick, boolean hitFluids) {
		Vec3 from = getEyePosition();
		Vec3 to = from.add(getLookAngle().scale(distance));
		return level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
	}

	// ---- Ticking, removal ----

	/** One tick: remembers the previous position and rotation, burns down fire. */
	public void tick() {
		baseTick();
	}

	public void baseTick() {
		this.xo = getX();
		this.yo = getY();
		this.zo = getZ();
		this.yRotO = yRot;
		this.xRotO = xRot;
		if (level instanceof ServerLevel server) {
			checkInsideBlocks();
			handlePortal(server);
		}
		if (remainingFireTicks > 0) {
			if (!level.isClientSide() && remainingFireTicks % 20 == 0 && !fireImmune())
				hurt(damageSources().onFire(), 1.0F);
			remainingFireTicks--;
		}
	}

	public boolean isRemoved() {
		return removalReason != null;
	}

	public void remove(RemovalReason reason) {
		if (removalReason == null)
			removalReason = reason;
	}

	public void discard() {
		remove(RemovalReason.DISCARDED);
	}

	public boolean isAlive() {
		return !isRemoved();
	}

	/** Entity events broadcast by the server, as a client handles them. */
	public void handleEntityEvent(byte id) {
	}

	// ---- Damage, fire, air ----

	/** A plain entity takes no damage; living entities override this. */
	public boolean hurt(DamageSource source, float amount) {
		return false;
	}

	public boolean isInvulnerableTo(DamageSource source) {
		return isRemoved();
	}

	public boolean fireImmune() {
		return type.fireImmune();
	}

	public void igniteForSeconds(float seconds) {
		int ticks = Math.round(seconds * 20.0F);
		if (!fireImmune() && remainingFireTicks < ticks)
			remainingFireTicks = ticks;
	}

	public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
		return false;
	}

	public boolean isInWater() {
		return !level.getBlockState(blockPosition).getFluidState().isEmpty()
				&& level.getBlockState(blockPosition).getFluidState().is(net.minecraft.tags.FluidTags.WATER);
	}

	public boolean isInWaterOrBubble() {
		return isInWater();
	}

	public void setAirSupply(int air) {
		this.airSupply = air;
	}

	public int getMaxAirSupply() {
		return 300;
	}

	// ---- Flags ----

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean down) {
		this.shiftKeyDown = down;
	}

	public boolean isPickable() {
		return false;
	}

	public boolean shouldRenderAtSqrDistance(double distance) {
		AABB box = getBoundingBox();
		double size = (box.maxX - box.minX + box.maxY - box.minY + box.maxZ - box.minZ) / 3.0 * 64.0;
		return distance < size * size;
	}

	// ---- Sounds, drops ----

	public SoundSource getSoundSource() {
		return SoundSource.NEUTRAL;
	}

	public void playSound(SoundEvent sound, float volume, float pitch) {
		level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
	}

	public ItemEntity spawnAtLocation(ItemLike item) {
		return spawnAtLocation(item, 0);
	}

	public ItemEntity spawnAtLocation(ItemLike item, int yOffset) {
		return spawnAtLocation(new ItemStack(item), yOffset);
	}

	public ItemEntity spawnAtLocation(ItemStack stack) {
		return spawnAtLocation(stack, 0.0F);
	}

	/** Drops a stack as an item entity where this entity stands (server only). */
	public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) {
		if (stack.isEmpty() || level.isClientSide())
			return null;
		ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
		item.setDefaultPickUpDelay();
		level.addFreshEntity(item);
		return item;
	}

	// ---- Portals, tracking ----

	public boolean canUsePortal(boolean allowPassengers) {
		return isAlive();
	}

	/** Called by a portal block each tick the entity stands in it. */
	public void setAsInsidePortal(Portal portal, BlockPos pos) {
		if (this.portal != portal) {
			this.portal = portal;
			this.portalTime = 0;
		}
		this.portalEntrancePos = pos.immutable();
		this.insidePortal = true;
	}

	/** Lets each block the bounding box touches act on the entity (portals, for one). */
	protected void checkInsideBlocks() {
		AABB box = getBoundingBox();
		for (BlockPos pos : BlockPos.betweenClosed((int) Math.floor(box.minX + 1.0E-7), (int) Math.floor(box.minY + 1.0E-7),
				(int) Math.floor(box.minZ + 1.0E-7), (int) Math.floor(box.maxX - 1.0E-7), (int) Math.floor(box.maxY - 1.0E-7),
				(int) Math.floor(box.maxZ - 1.0E-7))) {
			if (isRemoved())
				return;
			level.getBlockState(pos).entityInside(level, pos.immutable(), this);
		}
	}

	/**
	 * Counts the ticks spent in a portal; once the portal's transition time is reached the entity
	 * travels to its destination. Leaving the portal resets the count; after a trip the entity
	 * must step out before a portal takes it again.
	 */
	protected void handlePortal(ServerLevel server) {
		if (portalCooldown > 0) {
			portalCooldown = insidePortal ? getDimensionChangingDelay() : portalCooldown - 1;
			insidePortal = false;
			portal = null;
			return;
		}
		if (portal == null)
			return;
		if (!insidePortal) {
			portal = null;
			portalTime = 0;
			return;
		}
		insidePortal = false;
		if (++portalTime >= portal.getPortalTransitionTime(server, this)) {
			DimensionTransition transition = portal.getPortalDestination(server, this, portalEntrancePos);
			portal = null;
			portalTime = 0;
			if (transition != null)
				changeDimension(transition);
		}
	}

	/** Ticks out of a portal before another trip, after one. */
	protected int getDimensionChangingDelay() {
		return 300;
	}

	/**
	 * Moves the entity to the transition's level and place, then runs what the transition runs on
	 * arrival. The entity itself travels (it is not copied).
	 */
	public Entity changeDimension(DimensionTransition transition) {
		ServerLevel destination = transition.newLevel();
		if (destination != level)
			level.removeTravellingEntity(this);
		moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
		setDeltaMovement(transition.speed());
		destination.addFreshEntity(this);
		portalCooldown = getDimensionChangingDelay();
		transition.postDimensionTransition().onTransition(this);
		return this;
	}

	/** A player starts tracking this entity. */
	public void startSeenByPlayer(ServerPlayer player) {
	}

	public void stopSeenByPlayer(ServerPlayer player) {
	}

	// ---- Saving ----

	/** NeoForge's per-entity data for mods, saved with the entity. */
	public CompoundTag getPersistentData() {
		if (persistentData == null)
			persistentData = new CompoundTag();
		return persistentData;
	}

	/** Writes the entity's state (without its type id) into {@code tag} and returns it. */
	public CompoundTag saveWithoutId(CompoundTag tag) {
		tag.putDouble("PosX", getX());
		tag.putDouble("PosY", getY());
		tag.putDouble("PosZ", getZ());
		tag.putDouble("MotionX", deltaMovement.x);
		tag.putDouble("MotionY", deltaMovement.y);
		tag.putDouble("MotionZ", deltaMovement.z);
		tag.putDouble("Yaw", yRot);
		tag.putDouble("Pitch", xRot);
		tag.putDouble("FallDistance", fallDistance);
		tag.putInt("Fire", remainingFireTicks);
		tag.putInt("Air", airSupply);
		tag.putBoolean("OnGround", onGround);
		tag.putBoolean("Invisible", invisible);
		tag.putLong("UUIDMost", uuid.getMostSignificantBits());
		tag.putLong("UUIDLeast", uuid.getLeastSignificantBits());
		if (persistentData != null)
			tag.put("NeoForgeData", persistentData.copy());
		addAdditionalSaveData(tag);
		return tag;
	}

	/** Reads back what {@link #saveWithoutId} wrote. */
	public void load(CompoundTag tag) {
		setDeltaMovement(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
		moveTo(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"), (float) tag.getDouble("Yaw"),
				(float) tag.getDouble("Pitch"));
		fallDistance = (float) tag.getDouble("FallDistance");
		remainingFireTicks = tag.getInt("Fire");
		airSupply = tag.getInt("Air");
		onGround = tag.getBoolean("OnGround");
		invisible = tag.getBoolean("Invisible");
		if (tag.contains("UUIDMost"))
			uuid = new UUID(tag.getLong("UUIDMost"), tag.getLong("UUIDLeast"));
		if (tag.contains("NeoForgeData"))
			persistentData = tag.getCompound("NeoForgeData").copy();
		readAdditionalSaveData(tag);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + id + " " + String.format("%.2f, %.2f, %.2f", getX(), getY(), getZ()) + "]";
	}

	/** Why an entity left its level. */
	public enum RemovalReason {
		KILLED,
		DISCARDED
	}
}
