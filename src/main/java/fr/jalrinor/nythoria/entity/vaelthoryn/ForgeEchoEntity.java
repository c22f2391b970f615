/*
 * A boss monster driven by a server-side state machine in aiStep. For its first 50 ticks it is
 * locked in place. After that it chases its target and, every 8 ticks, starts a skill drawn from a
 * pool filtered by rage, cooldown and distance. tickSkill advances the active skill one tick at a
 * time, fires its effects at fixed tick offsets and ends it when its duration runs out. Two synced
 * flags, ACTING and RAGE, gate the client animation controllers and the skill pool. Dropping to
 * half health forces a roar that switches rage on.
 */
package fr.jalrinor.nythoria.entity.vaelthoryn;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.maps.MapDecorationTypes;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ForgeEchoEntity extends Monster implements GeoEntity {
    /**
     * True while spawning, casting a skill or dying; while it is set the "base" controller stops
     * the idle and walk loops so triggered animations play alone.
     */
    private static final EntityDataAccessor<Boolean> ACTING = SynchedEntityData.defineId(ForgeEchoEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Set at tick 26 of ROAR and saved with the entity. It unlocks rage-only skills, raises chase
     * speed to 1.25, cuts cooldowns to 70% and widens the fireball fan to 7.
     */
    private static final EntityDataAccessor<Boolean> RAGE = SynchedEntityData.defineId(ForgeEchoEntity.class, EntityDataSerializers.BOOLEAN);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation AURA = RawAnimation.begin().thenLoop("aura");
    /**
     * Orange dust that draws the warning rings under each anvil mark.
     */
    private static final DustParticleOptions EMBER_DUST = new DustParticleOptions(new Vector3f(1.0f, 0.45f, 0.1f), 1.6f);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Progress is refreshed every server tick from the health ratio. Players join or leave the bar
     * as they start or stop tracking the entity.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(getType().getDescription(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_6).setDarkenScreen(false);
    /**
     * Remaining cooldown ticks per skill. A skill with no entry counts as ready. Entries drop by
     * one each tick once the spawn lock is over.
     */
    private final Map<Skill, Integer> cooldowns = new EnumMap<>(Skill.class);
    /**
     * The running skill, or null while the boss is free to chase and choose.
     */
    private Skill skill;
    /**
     * Ticks since startSkill. It is pre-incremented before use, so a skill's first tick is 1.
     */
    private int skillTick;
    /**
     * Server ticks since spawn; a loaded boss resumes at 51 or more.
     */
    private int life;
    /**
     * Entity held during GRAB. It is cleared at the fling, when the victim dies, or in endSkill.
     */
    private LivingEntity grabbed;
    /**
     * Target points picked at tick 6 of ANVILS and reused until the anvils land at tick 30.
     */
    private final List<Vec3> anvilMarks = new ArrayList<>();

    public ForgeEchoEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.xpReward = 150;
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createEchoAttributes() {
        VaelthorynEntity.raiseHealthCap();
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 1500.0)
                .add(Attributes.ATTACK_DAMAGE, 35.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ARMOR, 24.0)
                .add(Attributes.ARMOR_TOUGHNESS, 8.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9)
                .add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.STEP_HEIGHT, 1.25);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts true so the client keeps the base animation stopped from the first frame until
        // tick 50 clears it.
        builder.define(ACTING, true);
        builder.define(RAGE, false);
    }

    @Override
    protected void registerGoals() {
        // Goals only cover floating and looking around; all movement and attacks are driven by
        // hand in aiStep.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 24.0f));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // Retaliation outranks hunting the nearest player, and the false flag lets players be
        // picked without line of sight.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    public boolean isActing() {
        return entityData.get(ACTING);
    }

    public boolean isRage() {
        return entityData.get(RAGE);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Everything below runs only on the server and stops once the boss is dying, so tickDeath
        // can take over.
        if (level().isClientSide() || isDeadOrDying()) return;
        ServerLevel level = (ServerLevel) level();
        life++;
        bossEvent.setProgress(getHealth() / getMaxHealth());
        // Each airborne tick multiplies vertical speed by 0.6, damping jumps and falls.
        if (!onGround()) setDeltaMovement(getDeltaMovement().multiply(1.0, 0.6, 1.0));
        if (life % 3 == 0) level.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 0.4, getZ(), 1, 0.3, 0.2, 0.3, 0.0);

        if (life == 1) {
            entityData.set(ACTING, true);
            triggerAnim("action", "spawn");
            playSound(SoundEvents.SOUL_ESCAPE.value(), 0.5f);
        }
        // Spawn lock for ticks 1 to 49: it returns before cooldowns or skills run, and hurt()
        // rejects damage over the same window.
        if (life < 50) {
            getNavigation().stop();
            return;
        }
        if (life == 50) entityData.set(ACTING, false);

        // Floors at zero, so a value only reaches zero once and then stays there.
        cooldowns.replaceAll((s, v) -> Math.max(0, v - 1));

        // Phase 2: rage roar at 50% hp
        if (!isRage() && skill != Skill.ROAR && getHealth() <= getMaxHealth() * 0.5f) {
            startSkill(Skill.ROAR);
            return;
        }
        // While a skill runs the boss does not chase or pick another skill.
        if (skill != null) {
            tickSkill(level);
            return;
        }

        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) {
            getNavigation().stop();
            return;
        }
        double dist = distanceTo(target);
        // Closes to within 3 blocks, then holds position so melee skills land in range.
        if (dist > 3.0) getNavigation().moveTo(target, isRage() ? 1.25 : 1.0);
        else getNavigation().stop();
        getLookControl().setLookAt(target, 30.0f, 30.0f);
        // A skill is attempted only on every 8th tick, e.g. ticks 56 and 64, and only while idle.
        if (life % 8 == 0) chooseSkill(dist);
    }

    /**
     * Builds a pool from every non-ROAR skill that is unlocked, off cooldown and in range, with
     * HAMMER entered twice. Example: no rage, distance 4.5, all cooldowns at zero gives [HAMMER,
     * HAMMER, GRAB, RIVETS], so HAMMER has a 2 in 4 chance. An empty pool starts nothing, and the
     * next try comes 8 ticks later.
     */
    private void chooseSkill(double dist) {
        List<Skill> pool = new ArrayList<>();
        for (Skill s : Skill.values()) {
            if (s == Skill.ROAR) continue;
            if (s.rageOnly && !isRage()) continue;
            if (cooldowns.getOrDefault(s, 0) > 0) continue;
            if (dist < s.minDist || dist > s.maxDist) continue;
            pool.add(s);
            if (s == Skill.HAMMER) pool.add(s); // signature move weighted
        }
        if (!pool.isEmpty()) startSkill(pool.get(random.nextInt(pool.size())));
    }

    private void startSkill(Skill s) {
        skill = s;
        skillTick = 0;
        // The cooldown starts with the skill, so it counts down while the skill plays. In rage it
        // is scaled by 0.7 and truncated, e.g. GRAB's 180 becomes 126.
        cooldowns.put(s, isRage() ? (int) (s.cooldown * 0.7f) : s.cooldown);
        entityData.set(ACTING, true);
        getNavigation().stop();
        // The trigger name is the lowercased enum name, matching what registerControllers
        // registers.
        triggerAnim("action", s.anim());
    }

    private void endSkill() {
        // Resets state a skill may leave behind: the held victim and FADE's invisibility.
        if (grabbed != null) grabbed = null;
        if (isInvisible()) setInvisible(false);
        skill = null;
        entityData.set(ACTING, false);
    }

    private void tickSkill(ServerLevel level) {
        // t is the skill tick that each case compares against its fixed offsets.
        int t = ++skillTick;
        LivingEntity target = getTarget();
        getNavigation().stop();
        // Clears horizontal motion every skill tick but keeps vertical, so the boss stays rooted
        // while gravity still applies.
        setDeltaMovement(getDeltaMovement().multiply(0.0, 1.0, 0.0));
        // FADE does not turn while hidden; it faces the target itself right after its teleport.
        if (target != null && skill != Skill.FADE) faceTowards(target);

        switch (skill) {
            case HAMMER -> {
                if (t == 6) playSound(SoundEvents.ANVIL_PLACE, 0.6f);
                if (t == 13) { // committed forward slam
                    // The slam centre sits 2.5 blocks ahead and one block to the boss's left,
                    // since right() is scaled by -1.
                    Vec3 p = position().add(forward().scale(2.5)).add(right().scale(-1.0));
                    // Enemies within 3 blocks of a point one block above the slam centre take full
                    // attack damage and are thrown 1.1 outward and 0.5 up.
                    for (LivingEntity e : enemiesNear(p.add(0, 1, 0), 3.0)) {
                        hit(e, 1.0f);
                        throwAway(e, 1.1, 0.5);
                    }
                    impact(level, BlockPos.containing(p), 2, 0.9f);
                }
            }
            case GRAB -> {
                if (t == 6) playSound(SoundEvents.CHAIN_PLACE, 0.6f);
                // The catch is checked only on tick 10, and only if the target is within 6.5
                // blocks and counts as an enemy.
                if (t == 10 && target != null && distanceTo(target) < 6.5 && isEnemy(target)) {
                    grabbed = target;
                    playSound(SoundEvents.IRON_DOOR_CLOSE, 0.5f);
                }
                if (grabbed != null) {
                    // A dead victim is released; break leaves the switch, and the skill then idles
                    // until its 44-tick duration ends.
                    if (!grabbed.isAlive()) {
                        grabbed = null;
                        break;
                    }
                    if (t < 34) {
                        // The hold point rises 0.08 per tick after tick 10, capped at 1.5 extra.
                        // At tick 20 it is 3.2 above the boss's feet, and from tick 29 on it stays
                        // at 3.9.
                        Vec3 hold = position().add(forward().scale(2.2)).add(right().scale(1.3)).add(0, 2.4 + Math.min(1.5, (t - 10) * 0.08), 0);
                        // The victim is re-teleported every tick with velocity and fall distance
                        // zeroed, so it cannot drift or carry fall damage from the hold.
                        grabbed.teleportTo(hold.x, hold.y, hold.z);
                        grabbed.setDeltaMovement(Vec3.ZERO);
                        grabbed.fallDistance = 0;
                        // Burns land on ticks 16, 24 and 32, three hits of about 16.7 each.
                        // Clearing invulnerableTime lets every hit register.
                        if (t % 8 == 0) {
                            grabbed.invulnerableTime = 0;
                            grabbed.hurt(damageSources().mobAttack(this), 50f / 3f);
                            grabbed.igniteForSeconds(2);
                        }
                        level.sendParticles(ParticleTypes.FLAME, hold.x, hold.y, hold.z, 2, 0.3, 0.3, 0.3, 0.01);
                    } else if (t == 34) {
                        // The fling sets velocity to 1.8 forward and 0.9 up, and hurtMarked makes
                        // the server push that velocity to the client.
                        Vec3 fling = forward().scale(1.8);
                        grabbed.setDeltaMovement(fling.x, 0.9, fling.z);
                        grabbed.hurtMarked = true;
                        playSound(SoundEvents.PLAYER_ATTACK_KNOCKBACK, 0.6f);
                        grabbed = null;
                    }
                }
            }
            case RIVETS -> { // forge breath: fan of charges (7 in rage) with spread
                if (t == 6) playSound(SoundEvents.BLAZE_SHOOT, 0.7f);
                // Three volleys, on ticks 12, 16 and 20: 15 charges in total, or 21 in rage.
                if ((t == 12 || t == 16 || t == 20) && target != null) {
                    Vec3 mouth = position().add(forward().scale(1.8)).add(right().scale(1.3)).add(0, 1.6, 0);
                    // Aims at the target's mid-height from a mouth point ahead, to the right and
                    // 1.6 up.
                    Vec3 dir = target.position().add(0, target.getBbHeight() * 0.5, 0).subtract(mouth).normalize();
                    int count = isRage() ? 7 : 5;
                    for (int i = 0; i < count; i++) {
                        // Spreads the shots 9 degrees apart around the aim line: 5 shots give -18,
                        // -9, 0, 9 and 18 degrees, and 7 shots span -27 to 27.
                        double a = Math.toRadians((i - (count - 1) / 2.0) * 9.0);
                        // Rotates the aim about the vertical axis, leaving its y part untouched.
                        Vec3 d = new Vec3(dir.x * Math.cos(a) - dir.z * Math.sin(a), dir.y, dir.x * Math.sin(a) + dir.z * Math.cos(a));
                        // The anonymous subclass sets the hit effect: 12 damage ignoring
                        // invulnerability frames plus 3 seconds of fire. The boss itself is
                        // skipped here, and hurt() also ignores its own charges.
                        SmallFireball charge = new SmallFireball(level, this, d.scale(0.9)) {
                            @Override
                            protected void onHitEntity(EntityHitResult r) {
                                if (r.getEntity() instanceof LivingEntity hurt && hurt != ForgeEchoEntity.this) {
                                    hurt.invulnerableTime = 0;
                                    hurt.hurt(damageSources().mobProjectile(this, ForgeEchoEntity.this), 12f);
                                    hurt.igniteForSeconds(3);
                                }
                            }
                        };
                        charge.setPos(mouth.x, mouth.y, mouth.z);
                        level.addFreshEntity(charge);
                    }
                    playSound(SoundEvents.FIRECHARGE_USE, 0.8f);
                }
            }
            case FADE -> { // smoke fade, reappear behind the target, surprise whack
                // From tick 6 to tick 16 the boss is invisible, and hurt() rejects damage for that
                // whole stretch.
                if (t == 6) {
                    playSound(SoundEvents.SOUL_ESCAPE.value(), 0.7f);
                    level.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 1.5, getZ(), 50, 0.8, 1.2, 0.8, 0.02);
                    setInvisible(true);
                }
                if (t == 14 && target != null) {
                    // Targets a spot 3 blocks behind where the target looks horizontally. A target
                    // looking straight up or down has no horizontal look, so the spot collapses
                    // onto the target.
                    Vec3 behind = target.position().subtract(target.getLookAngle().multiply(1, 0, 1).normalize().scale(3.0));
                    BlockPos spot = VaelthorynEntity.findFloor(level, BlockPos.containing(behind.x, target.getY() + 0.5, behind.z), 4);
                    // If findFloor returns null the boss reappears where it vanished.
                    if (spot != null) teleportTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
                    faceTowards(target);
                }
                if (t == 16) {
                    setInvisible(false);
                    level.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 1.5, getZ(), 50, 0.8, 1.2, 0.8, 0.02);
                    playSound(SoundEvents.ANVIL_PLACE, 0.8f);
                }
                if (t == 22) {
                    for (LivingEntity e : enemiesNear(position().add(forward().scale(2.0)).add(0, 1, 0), 3.0)) {
                        // The factor turns the default 35 attack damage into 40.
                        hit(e, 40f / 35f);
                        throwAway(e, 0.9, 0.4);
                    }
                }
            }
            case ANVILS -> { // rain anvils on marked spots around where you stand
                if (t == 6) {
                    playSound(SoundEvents.BELL_RESONATE, 0.5f);
                    anvilMarks.clear();
                    // Marks the feet of every enemy within 30 blocks, plus 4 random points 3 to 11
                    // blocks from the boss at the boss's height.
                    for (LivingEntity e : enemiesAround(30)) anvilMarks.add(e.position());
                    for (int i = 0; i < 4; i++) { // random extra marks around the boss
                        double a = random.nextDouble() * Math.PI * 2, d = 3 + random.nextDouble() * 8;
                        anvilMarks.add(position().add(Math.cos(a) * d, 0, Math.sin(a) * d));
                    }
                }
                if (t > 6 && t < 30) {
                    for (Vec3 m : anvilMarks) {
                        for (int i = 0; i < 6; i++) { // ember ring warning
                            // Six dust points spaced 60 degrees apart on a 1.4-block ring, turning
                            // 18 degrees per tick.
                            double a = (t * 0.3 + i) * Math.PI / 3.0;
                            level.sendParticles(EMBER_DUST, m.x + Math.cos(a) * 1.4, m.y + 0.1, m.z + Math.sin(a) * 1.4, 1, 0, 0, 0, 0);
                        }
                        if (t > 18) { // anvil falling: descending smoke column
                            // The smoke starts 7.4 blocks up on tick 19 and drops 0.6 per tick to
                            // 1.4 by tick 29, just before impact.
                            level.sendParticles(ParticleTypes.SMOKE, m.x, m.y + 8.0 - (t - 18) * 0.6, m.z, 4, 0.4, 0.2, 0.4, 0);
                        }
                    }
                }
                if (t == 30) for (Vec3 m : anvilMarks) {
                    // Each mark hits enemies within 2.2 blocks for 55 at the default attack.
                    // Because hit clears invulnerability, an enemy inside several overlapping
                    // marks is hit once per mark.
                    for (LivingEntity e : enemiesNear(m.add(0, 1, 0), 2.2)) hit(e, 55f / 35f);
                    level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.ANVIL.defaultBlockState()), m.x, m.y + 0.5, m.z, 40, 0.6, 0.4, 0.6, 0.2);
                    level.sendParticles(ParticleTypes.EXPLOSION, m.x, m.y + 0.5, m.z, 1, 0, 0, 0, 0);
                    level.playSound(null, m.x, m.y, m.z, SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 2.0f, 0.6f);
                }
            }
            // Damage is rejected for the whole 48 ticks. The blast on tick 20 reaches 9 blocks for
            // 45 at the default attack, with knockback and fire, and RAGE turns on at tick 26.
            case ROAR -> { // rage: setup anim + surge + stagger + fire ring
                if (t == 10) playSound(SoundEvents.WITHER_AMBIENT, 0.6f);
                if (t == 20) {
                    for (LivingEntity e : enemiesAround(9)) {
                        hit(e, 45f / 35f);
                        throwAway(e, 1.3, 0.5);
                        e.igniteForSeconds(3);
                    }
                    level.sendParticles(ParticleTypes.FLAME, getX(), getY() + 2, getZ(), 80, 2, 1.5, 2, 0.08);
                }
                if (t == 26) entityData.set(RAGE, true);
            }
        }
        // Ends the skill on the tick skillTick reaches its duration, e.g. HAMMER's 26th tick.
        if (skill != null && skillTick >= skill.duration) endSkill();
    }

    private Vec3 forward() {
        // Horizontal unit vector for the current yaw, with pitch fixed at zero.
        return Vec3.directionFromRotation(0.0f, getYRot());
    }

    private Vec3 right() {
        Vec3 f = forward();
        // Perpendicular to forward on the horizontal plane: yaw 0 gives forward (0,0,1) and right
        // (-1,0,0).
        return new Vec3(-f.z, 0, f.x);
    }

    private void faceTowards(LivingEntity target) {
        double dx = target.getX() - getX();
        double dz = target.getZ() - getZ();
        // Converts the atan2 angle to Minecraft yaw. A target due +z gives atan2 of 90 degrees,
        // minus 90 is yaw 0, matching forward(). Body and head are set too, so offsets built from
        // getYRot line up with the model.
        float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        setYRot(yaw);
        yBodyRot = yaw;
        yHeadRot = yaw;
    }

    private void playSound(SoundEvent sound, float pitch) {
        // A null player sends the sound to everyone nearby, at volume 3 from the boss's position.
        level().playSound(null, getX(), getY(), getZ(), sound, SoundSource.HOSTILE, 3.0f, pitch);
    }

    private boolean isEnemy(LivingEntity e) {
        // Only living survival or adventure players count, so other mobs are never hit or grabbed.
        return e != this && e.isAlive() && e instanceof Player p && !p.isCreative() && !p.isSpectator();
    }

    private List<LivingEntity> enemiesAround(double r) {
        return enemiesNear(position().add(0, 1, 0), r);
    }

    private List<LivingEntity> enemiesNear(Vec3 c, double r) {
        List<LivingEntity> out = new ArrayList<>();
        // The cube query is narrowed to a sphere by measuring from c to the nearest point of each
        // hitbox, so a target is caught if any part of it lies within r.
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, new AABB(c, c).inflate(r), this::isEnemy)) {
            if (e.getBoundingBox().distanceToSqr(c) <= r * r) out.add(e);
        }
        return out;
    }

    private void hit(LivingEntity target, float factor) {
        // Clearing invulnerability frames lets hits in quick succession all land. Damage is the
        // current attack attribute times the factor.
        target.invulnerableTime = 0;
        target.hurt(damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * factor);
        if (target instanceof Player p) VaelthorynEntity.breakShield(p, 60);
    }

    private void throwAway(LivingEntity target, double horizontal, double vertical) {
        // Pushes horizontally away from the boss; a target standing right on the boss's centre is
        // pushed along forward() instead.
        Vec3 away = target.position().subtract(position()).multiply(1, 0, 1);
        if (away.lengthSqr() < 1.0E-4) away = forward();
        Vec3 kb = away.normalize().scale(horizontal);
        // Replaces the target's velocity rather than adding to it; hurtMarked makes the server
        // sync it.
        target.setDeltaMovement(kb.x, vertical, kb.z);
        target.hurtMarked = true;
    }

    private void impact(ServerLevel level, BlockPos center, int rings, float pitch) {
        // Ring i has 6i points at radius i, so two rings give 6 plus 12, or 18 dust bursts. Each
        // burst uses the block below, and air is skipped.
        for (int i = 1; i <= rings; i++) {
            for (int a = 0; a < i * 6; a++) {
                double angle = Math.PI * 2.0 * a / (i * 6);
                double x = center.getX() + 0.5 + Math.cos(angle) * i;
                double z = center.getZ() + 0.5 + Math.sin(angle) * i;
                BlockState st = level.getBlockState(BlockPos.containing(x, center.getY() - 1, z));
                if (!st.isAir()) level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, st), x, center.getY() + 0.1, z, 2, 0.2, 0.3, 0.2, 0.25);
            }
        }
        level.sendParticles(ParticleTypes.LAVA, center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5, 8, 0.6, 0.2, 0.6, 0);
        level.playSound(null, center, SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 1.5f, 0.5f * pitch);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Immune during the spawn lock, the roar and invisibility, except to damage types that
        // bypass invulnerability.
        if ((life < 50 || skill == Skill.ROAR || isInvisible()) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        if (source.getDirectEntity() instanceof SmallFireball && source.getEntity() == this) return false; // own breath
        // Halves all projectile damage after the own-charge check.
        if (source.getDirectEntity() instanceof Projectile) amount *= 0.5f; // armoured: projectiles glance off
        return super.hurt(source, amount);
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public boolean causeFallDamage(float distance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.SOUL_ESCAPE.value();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.WITHER_SKELETON_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.WITHER_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return 0.6f;
    }

    @Override
    public void die(DamageSource source) {
        // Server side only: clears the skill and holds ACTING true, so the held death animation
        // plays alone. If a GRAND_FORGE structure is found, a map with a red X on it is dropped.
        super.die(source);
        if (!(level() instanceof ServerLevel level)) return;
        skill = null;
        entityData.set(ACTING, true);
        triggerAnim("action", "death");
        bossEvent.setProgress(0.0f);
        BlockPos target = level.findNearestMapStructure(VaelthorynEntity.GRAND_FORGE, blockPosition(), 100, false);
        if (target != null) {
            ItemStack map = MapItem.create(level, target.getX(), target.getZ(), (byte) 2, true, true);
            MapItem.renderBiomePreviewMap(level, map);
            MapItemSavedData.addTargetDecoration(map, target, "+", MapDecorationTypes.RED_X);
            map.set(DataComponents.ITEM_NAME, Component.translatable("filled_map.nythoria.grand_forge"));
            spawnAtLocation(map);
        }
    }

    @Override
    protected void tickDeath() {
        // Replaces vanilla dying so the body lingers 60 ticks trailing smoke, then bursts into
        // souls and is removed. The client only advances deathTime.
        deathTime++;
        if (!(level() instanceof ServerLevel level)) return;
        level.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 1.5, getZ(), 6, 0.8, 1.0, 0.8, 0.02);
        if (deathTime >= 60 && !isRemoved()) {
            level.sendParticles(ParticleTypes.SOUL, getX(), getY() + 1.5, getZ(), 40, 1.0, 1.0, 1.0, 0.05);
            remove(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        // The boss bar shows only to players currently tracking the entity.
        super.startSeenByPlayer(player);
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Only rage and life are saved. The running skill and cooldowns are not, so a loaded boss
        // starts idle with every skill ready.
        tag.putBoolean("Rage", isRage());
        tag.putInt("Life", life);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        entityData.set(RAGE, tag.getBoolean("Rage"));
        // A floor of 51 skips both the spawn animation and the spawn lock on load. Clearing ACTING
        // stands in for the tick-50 release that will no longer run.
        life = Math.max(tag.getInt("Life"), 51);
        entityData.set(ACTING, false);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Idle and walk blend over 5 ticks and stop whenever the boss is acting or dying.
        controllers.add(new AnimationController<>(this, "base", 5, state -> {
            if (isActing() || isDeadOrDying()) return PlayState.STOP;
            return state.setAndContinue(state.isMoving() ? WALK : IDLE);
        }));
        // Loops the aura for the whole life of the entity.
        controllers.add(new AnimationController<>(this, "aura", 0, state -> state.setAndContinue(AURA)));
        // The action controller plays only triggered animations: one per skill, plus spawn and
        // death, with death holding its last frame.
        AnimationController<ForgeEchoEntity> action = new AnimationController<>(this, "action", 3, state -> PlayState.STOP);
        for (Skill s : Skill.values()) action.triggerableAnim(s.anim(), RawAnimation.begin().thenPlay(s.anim()));
        action.triggerableAnim("spawn", RawAnimation.begin().thenPlay("spawn"));
        action.triggerableAnim("death", RawAnimation.begin().thenPlayAndHold("death"));
        controllers.add(action);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Durations and cooldowns are in ticks, and distances are blocks measured with distanceTo.
     * ROAR's zero cooldown never matters because chooseSkill skips it.
     */
    enum Skill {
        // duration, cooldown, minDist, maxDist, rageOnly
        HAMMER(26, 30, 0.0, 5.0, false),
        GRAB(44, 180, 0.0, 6.0, false),
        RIVETS(30, 80, 4.0, 28.0, false),
        FADE(30, 200, 5.0, 30.0, false),
        ANVILS(44, 220, 0.0, 30.0, true),
        ROAR(48, 0, 0.0, 99.0, true);

        final int duration;
        final int cooldown;
        final double minDist;
        final double maxDist;
        final boolean rageOnly;

        Skill(int duration, int cooldown, double minDist, double maxDist, boolean rageOnly) {
            this.duration = duration;
            this.cooldown = cooldown;
            this.minDist = minDist;
            this.maxDist = maxDist;
            this.rageOnly = rageOnly;
        }

        /**
         * Animation key used for triggering and registration, e.g. "rivets".
         */
        String anim() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
