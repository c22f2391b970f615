package fr.jalrinor.nythoria.entity;

import fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynEntity;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Stone golem of the forgotten ruins. It spawns asleep, curled up and still, with dark eyes. A
 * player coming within a few blocks, or any hit, wakes it; it then rises over one second and
 * hunts players, fighting with a one-armed punch and a two-armed slam that strikes its foes
 * around it. The awake state is synced to clients and saved with the entity.
 */
public class ForgottenGolem extends Monster {

    /**
     * Awake flag, synced to clients so the model and the eye glow follow the rise.
     */
    private static final EntityDataAccessor<Boolean> AWAKE =
            SynchedEntityData.defineId(ForgottenGolem.class, EntityDataSerializers.BOOLEAN);

    /** Ticks from curled to standing: 20 ticks, one second. */
    private static final int STAND_TICKS = 20;
    /** Length of a punch swing. */
    private static final int PUNCH_TICKS = 10;
    /** Length of a slam, wind-up and recovery included. The blow lands halfway through. */
    private static final int SLAM_TICKS = 24;
    /** Ticks between two slams. */
    private static final int SLAM_COOLDOWN = 100;
    /** A player within this many blocks wakes a sleeping golem. */
    private static final double WAKE_RANGE = 6.0;
    /** Reach of the slam around the golem. */
    private static final double SLAM_RADIUS = 4.0;

    /** Entity events that start the punch and slam animations on clients. */
    private static final byte EVENT_PUNCH = 4;
    private static final byte EVENT_SLAM = 5;

    /**
     * Rise counter, 0 (curled) to STAND_TICKS (standing). It moves one step a tick on both sides
     * toward the synced awake state, and the previous value is kept for partial ticks.
     */
    private int standTicks;
    private int standTicksO;
    /** Ticks left in the current punch, counting down; 0 at rest. */
    private int punchTicks;
    /** Ticks left in the current slam, counting down; 0 at rest. */
    private int slamTicks;
    /** Server only: ticks before the next slam may start. */
    private int slamCooldown;

    public ForgottenGolem(EntityType<? extends ForgottenGolem> type, Level level) {
        super(type, level);
        this.xpReward = 20;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 120.0)
                .add(Attributes.ARMOR, 12.0)
                .add(Attributes.ATTACK_DAMAGE, 14.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Every golem starts asleep, whether it comes from the world, a ruin or a spawn egg.
        builder.define(AWAKE, false);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Priority 1 and its flags keep every goal below from moving or turning the golem while it
        // sleeps or is still rising.
        goalSelector.addGoal(1, new ForgottenGolem.DormantGoal());
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.6));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // A sleeping golem picks no target by itself; it must be woken first.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                target -> isAwake()));
    }

    // ---- Sleep and waking ------------------------------------------------

    public boolean isAwake() {
        return entityData.get(AWAKE);
    }

    /**
     * Wakes the golem or puts it back to sleep. Waking plays a grinding sound; the rise itself
     * follows over the next STAND_TICKS ticks.
     */
    public void setAwake(boolean awake) {
        if (awake && !isAwake() && !level().isClientSide) {
            playSound(SoundEvents.IRON_GOLEM_REPAIR, 1.0F, 0.5F);
        }
        entityData.set(AWAKE, awake);
        if (!awake) {
            setTarget(null);
            getNavigation().stop();
        }
    }

    /** Whether the golem stands fully upright, so it may walk and fight. */
    public boolean isStanding() {
        return isAwake() && standTicks >= STAND_TICKS;
    }

    /**
     * Rise from 0 (curled asleep) to 1 (standing), interpolated between the last two ticks.
     */
    public float getStandProgress(float partialTick) {
        return (standTicksO + (standTicks - standTicksO) * partialTick) / STAND_TICKS;
    }

    /**
     * Punch swing from 0 to 1 over PUNCH_TICKS; 0 at rest. With 4 ticks left and partial tick 0.5
     * the result is (10 - 4 + 0.5) / 10 = 0.65.
     */
    public float getPunchProgress(float partialTick) {
        return punchTicks <= 0 ? 0.0F : Math.min(1.0F, (PUNCH_TICKS - punchTicks + partialTick) / PUNCH_TICKS);
    }

    /**
     * Slam from 0 to 1 over SLAM_TICKS; 0 at rest. The blow lands at 0.5, when the model's arms
     * are fully down.
     */
    public float getSlamProgress(float partialTick) {
        return slamTicks <= 0 ? 0.0F : Math.min(1.0F, (SLAM_TICKS - slamTicks + partialTick) / SLAM_TICKS);
    }

    @Override
    public void tick() {
        super.tick();
        // Runs on both sides, so the client animates from the synced flag alone.
        standTicksO = standTicks;
        if (isAwake() && standTicks < STAND_TICKS) {
            standTicks++;
        } else if (!isAwake() && standTicks > 0) {
            standTicks--;
        }
        if (punchTicks > 0) {
            punchTicks--;
        }
        if (slamTicks > 0) {
            slamTicks--;
            // The blow lands halfway through the slam, on the server only.
            if (slamTicks == SLAM_TICKS / 2 && !level().isClientSide && isAlive()) {
                slamImpact();
            }
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (level().isClientSide) {
            return;
        }
        if (slamCooldown > 0) {
            slamCooldown--;
        }
        // A sleeping golem checks twice a second for a player close by. Creative and spectator
        // players never wake it.
        if (!isAwake() && tickCount % 10 == 0) {
            Player near = nearestWaker();
            if (near != null) {
                setAwake(true);
                setTarget(near);
            }
        }
    }

    private Player nearestWaker() {
        Player best = null;
        double bestDist = WAKE_RANGE * WAKE_RANGE;
        for (Player p : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(WAKE_RANGE))) {
            double d = distanceToSqr(p);
            if (p.isAlive() && !p.isCreative() && !p.isSpectator() && d <= bestDist) {
                bestDist = d;
                best = p;
            }
        }
        return best;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Any hit wakes it, even one its armour absorbs entirely. HurtByTargetGoal then turns it on
        // the attacker.
        if (!level().isClientSide && !isAwake() && !isInvulnerableTo(source)) {
            setAwake(true);
        }
        return super.hurt(source, amount);
    }

    // ---- Fighting ------------------------------------------------------------

    /**
     * Called by MeleeAttackGoal when the target is in reach. One swing in three, when no slam ran
     * in the last SLAM_COOLDOWN ticks, becomes a slam; the others are punches. No new attack
     * starts before standing up or during a slam.
     */
    @Override
    public boolean doHurtTarget(Entity target) {
        if (!isStanding() || slamTicks > 0) {
            return false;
        }
        if (slamCooldown <= 0 && random.nextInt(3) == 0) {
            slamTicks = SLAM_TICKS;
            slamCooldown = SLAM_COOLDOWN;
            level().broadcastEntityEvent(this, EVENT_SLAM);
            return true;
        }
        punchTicks = PUNCH_TICKS;
        level().broadcastEntityEvent(this, EVENT_PUNCH);
        boolean hit = super.doHurtTarget(target);
        if (hit) {
            // The punch lifts the target a little, as an iron golem's does.
            target.setDeltaMovement(target.getDeltaMovement().add(0.0, 0.4, 0.0));
            playSound(SoundEvents.IRON_GOLEM_ATTACK, 1.0F, 0.7F);
        }
        return hit;
    }

    /**
     * Both fists hit the ground: every player who can be hurt and every mob targeting the golem
     * within SLAM_RADIUS, never the Vaelthoryn, a crab or a golem, takes 1.2 times the attack
     * damage and is thrown up and away.
     */
    private void slamImpact() {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.2F;
        AABB box = getBoundingBox().inflate(SLAM_RADIUS, 1.0, SLAM_RADIUS);
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, box)) {
            if (e == this || e instanceof ForgottenGolem || e instanceof VaelthorynEntity || e instanceof CrystalCrab
                    || e instanceof YellowCrystalCrab || !e.isAlive()
                    || (e instanceof Player p ? p.isCreative() || p.isSpectator() : !(e instanceof Mob m && m.getTarget() == this))) {
                continue;
            }
            // The box is only a prefilter; the exact test is horizontal distance to the centre.
            double dx = e.getX() - getX();
            double dz = e.getZ() - getZ();
            double dist = Math.sqrt(dx * dx + dz * dz);
            if (dist > SLAM_RADIUS + getBbWidth() / 2.0) {
                continue;
            }
            if (e.hurt(damageSources().mobAttack(this), damage)) {
                // A target right under the golem is only thrown up.
                double push = dist < 1.0E-4 ? 0.0 : 0.8 / dist;
                e.setDeltaMovement(dx * push, 0.5, dz * push);
                e.hurtMarked = true;
            }
        }
        swing(InteractionHand.MAIN_HAND);
        playSound(SoundEvents.ANVIL_LAND, 1.5F, 0.5F);
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Events 4 and 5 are handled here and never passed to super.
        if (id == EVENT_PUNCH) {
            punchTicks = PUNCH_TICKS;
        } else if (id == EVENT_SLAM) {
            slamTicks = SLAM_TICKS;
        } else {
            super.handleEntityEvent(id);
        }
    }

    /**
     * Holds the golem still while it sleeps and while it rises. Navigation is stopped again on
     * every tick, so no path survives.
     */
    private class DormantGoal extends Goal {

        DormantGoal() {
            // No JUMP flag: FloatGoal at priority 0 holds it in water, which would keep this goal
            // from starting.
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return !isStanding();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            getNavigation().stop();
        }
    }

    // ---- Spawn rules ------------------------------------------------------

    /** Solid, fluid-free floor with a full-block collision shape, as for the crabs. */
    private static boolean validFloor(BlockState state) {
        return !state.isAir() && state.getFluidState().isEmpty()
                && state.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
    }

    /**
     * The 3x3 area around pos, three blocks high, must all be crab spawn space: the golem is 1.9
     * wide and 2.5 tall.
     */
    public static boolean hasGolemClearance(LevelAccessor level, BlockPos pos) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int dy = 0; dy <= 2; dy++) {
                    if (!CrystalCrab.isCrabSpawnSpace(level.getBlockState(pos.offset(dx, dy, dz)))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Natural spawns need a difficulty above peaceful, the forgotten biome, a solid floor and three
     * blocks of room.
     */
    public static boolean canSpawn(EntityType<ForgottenGolem> type, ServerLevelAccessor level, MobSpawnType spawnType,
                                   BlockPos pos, RandomSource random) {
        return level.getDifficulty() != Difficulty.PEACEFUL
                && level.getBiome(pos).is(NythoriaBiomes.FORGOTTEN)
                && validFloor(level.getBlockState(pos.below()))
                && hasGolemClearance(level, pos);
    }

    @Override
    public boolean checkSpawnRules(LevelAccessor level, MobSpawnType spawnType) {
        return level.getBiome(blockPosition()).is(NythoriaBiomes.FORGOTTEN);
    }

    // ---- Save data and sounds ------------------------------------------------

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Awake", isAwake());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // A missing key reads as false, so older golems load asleep. A golem saved awake loads
        // already standing, without rising again.
        entityData.set(AWAKE, tag.getBoolean("Awake"));
        standTicks = isAwake() ? STAND_TICKS : 0;
        standTicksO = standTicks;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.IRON_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.IRON_GOLEM_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return 0.6F;
    }
}
