/*
 * Drives a GeckoLib-animated boss monster from the server tick. It starts with a 50-tick emergence
 * during which it is frozen and invulnerable. After that it walks toward its target and, every
 * tenth tick, picks a skill whose distance window, phase and cooldown allow it. startSkill arms
 * the chosen skill, tickSkill fires its sounds, hits, projectiles and summons on fixed tick
 * numbers matched to the triggered animation, and endSkill hands control back once the skill's
 * duration has run out. hurt and setHealth together hold health at half until the Roar skill sets
 * the synced phase-2 flag, so the second phase can only begin through that cutscene, while the
 * boss bar mirrors health to tracking players and death plays a 60-tick animation before removal.
 */
package fr.jalrinor.nythoria.entity.vaelthoryn;

import fr.jalrinor.nythoria.entity.ForgottenGolem;
import fr.jalrinor.nythoria.entity.NythoriaEntities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.slf4j.LoggerFactory;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Vaelthoryn — boss de la Grande Forge.
 *
 * Compétences : Forge Strike, Lame d'Ingot, Chaînes, Souffle de Feu, Invocation
 * de l'Oubliée, Fissures du Coeur et Rugissement de la Forge à 50 % PV.
 *
 * Invulnérable pendant l'émergence et le rugissement ; la phase 2 commence
 * à la fin du rugissement, et la vie est bloquée au seuil de 50 % tant qu'elle
 * n'a pas commencé.
 */
public class VaelthorynEntity extends Monster implements GeoEntity {

    // ===================================================================
    //  Synced data
    // ===================================================================

    private static final EntityDataAccessor<Boolean> DATA_ACTING =
            SynchedEntityData.defineId(VaelthorynEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Two synced flags read on the client: DATA_ACTING stops the looping locomotion animation
     * while a cutscene or skill plays, and DATA_PHASE2 records that the Roar has completed.
     */
    private static final EntityDataAccessor<Boolean> DATA_PHASE2 =
            SynchedEntityData.defineId(VaelthorynEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Relève RangedAttribute.maxValue de la vie maximale par réflexion, pour
     * permettre des PV au-delà du plafond vanilla (1024).
     */
    static void raiseHealthCap() {
        // Any failure here is caught and logged rather than thrown, so attribute registration goes
        // on even if the cap could not be raised.
        try {
            Object attr = Attributes.MAX_HEALTH.value();
            // Only widens the cap: if maxValue is already at least 1.0E6, the field is left
            // untouched, so repeated calls are harmless.
            if (attr instanceof RangedAttribute ra && ra.getMaxValue() < 1.0E6) {
                Field f = RangedAttribute.class.getDeclaredField("maxValue");
                f.setAccessible(true);
                // After this, a declared max health such as 2500 is no longer clamped to 1024 by
                // the attribute's range.
                f.setDouble(ra, 1.0E6);
            }
        } catch (Throwable t) {
            LoggerFactory.getLogger("nythoria")
                    .error("Impossible de relever le plafond de vie maximale (1024)", t);
        }
    }

    /** Rayon de l'arène, utilisé par nearArena. */
    public static final double ARENA_RADIUS = 48.0;

    /** Seuil de PV (fraction) de la phase 2. */
    private static final float PHASE2_RATIO = 0.5F;
    /** Ticks de la cutscène d'émergence (immobile, invulnérable). */
    private static final int SPAWN_TICKS = 50;
    /** Durée de l'anim "death" avant suppression. */
    private static final int DEATH_TICKS = 60;
    /** Facteur de dégâts entrants. */
    private static final float DAMAGE_TAKEN = 0.30F;

    // ===================================================================
    //  Compétences
    // ===================================================================

    enum Skill {
        /**
         * Columns are duration, cooldown, minDist, maxDist, phase2Only, all in ticks or blocks;
         * ROAR has cooldown 0 so startSkill never stores one, and chooseSkill skips it explicitly.
         */
        FORGE_STRIKE(34, 60, 0, 6, false),
        INGOT(36, 120, 6, 28, false),
        CHAINS(32, 140, 5, 18, false),
        BELLOWS(40, 160, 0, 9, false),
        OBLIVION(40, 600, 0, 40, true),
        FISSURES(36, 140, 0, 24, true),
        ROAR(48, 0, 0, 99, true);

        /**
         * Length of the skill in ticks; tickSkill ends the skill once skillTick reaches it, e.g.
         * Forge Strike runs ticks 1 through 34.
         */
        final int duration;
        /** Recharge posée à l'entrée dans la compétence. */
        final int cooldown;
        /**
         * Inclusive distance window to the target: chooseSkill rejects a skill only when dist is
         * strictly below minDist or strictly above maxDist.
         */
        final double minDist, maxDist;
        /**
         * When true, chooseSkill offers the skill only after DATA_PHASE2 has been set.
         */
        final boolean phase2Only;

        Skill(int duration, int cooldown, double minDist, double maxDist,
              boolean phase2Only) {
            this.duration = duration;
            this.cooldown = cooldown;
            this.minDist = minDist;
            this.maxDist = maxDist;
            this.phase2Only = phase2Only;
        }

        /** Nom de l'animation (nom de la constante en minuscules). */
        String anim() {
            // The triggered animation name is the constant's lowercase name, e.g. FORGE_STRIKE
            // plays "forge_strike"; renaming a constant means renaming the animation too, since
            // registerControllers registers one trigger per constant under this name.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    // ===================================================================
    //  État
    // ===================================================================

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Field initialisers run right after super(), so the bar already exists when the constructor
     * body recolours it; the cast is needed because the chained setters return the BossEvent type.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(getType().getDescription(),
            BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.NOTCHED_10)
            .setDarkenScreen(false).setCreateWorldFog(false);

    /**
     * Remaining ticks before each skill may be picked again; a missing key counts as 0, and aiStep
     * lowers every entry by one per tick with a floor of 0.
     */
    private final Map<Skill, Integer> cooldowns = new EnumMap<>(Skill.class);

    /**
     * The running skill, or null when idle; aiStep calls tickSkill only while it is non-null.
     */
    private Skill skill;
    /**
     * Ticks elapsed inside the current skill; startSkill resets it to 0 and tickSkill
     * pre-increments it, so the first executed tick is 1.
     */
    private int skillTick;
    /**
     * Server ticks since spawn, counted in aiStep; values below SPAWN_TICKS mean the emergence
     * cutscene is still running.
     */
    private int life;
    private boolean landed;
    /**
     * Consecutive ticks the target has looked unreachable; any reachable tick resets it to 0.
     */
    private int unreachableTicks;
    /** Vrai pendant un coup qui contourne l'invulnérabilité : autorise à passer sous le seuil de phase 2. */
    private boolean allowSkipPhase;
    /** Point visé au lancer d'Ingot (position anticipée de la cible). */
    private Vec3 ingotAim;

    /** Tag de structure de la Grande Forge. */
    public static final TagKey<Structure> GRAND_FORGE =
            TagKey.create(Registries.STRUCTURE, ResourceLocation.fromNamespaceAndPath("nythoria", "grande_forge"));

    public VaelthorynEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Reward is chosen from the variant: 150 experience for the mini variant, 500 otherwise.
        this.xpReward = isMini() ? 150 : 500;
        if (isMini()) {
            // Variante mini : barre de boss violette, non persistante.
            this.bossEvent.setColor(BossEvent.BossBarColor.PURPLE);
            this.bossEvent.setOverlay(BossEvent.BossBarOverlay.PROGRESS);
        } else {
            // The full boss is made persistent, so it is never despawned for distance.
            this.setPersistenceRequired();
        }
    }

    /** Vrai pour la variante mini. */
    public boolean isMini() {
        return false;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Relève le plafond avant de déclarer les PV.
        raiseHealthCap();
        // Max health 2500 sits above the vanilla 1024 cap, which is why raiseHealthCap runs first;
        // with this value the phase-2 threshold is 1250.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 2500)
                .add(Attributes.ATTACK_DAMAGE, 50)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ARMOR, 30)
                .add(Attributes.ARMOR_TOUGHNESS, 15)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 64)
                .add(Attributes.STEP_HEIGHT, 1.5);
    }

    // ===================================================================
    //  Synced data
    // ===================================================================

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Acting starts true so the client suppresses idle and walk animations from the first
        // frame until aiStep clears the flag at the end of emergence.
        builder.define(DATA_ACTING, true);
        builder.define(DATA_PHASE2, false);
    }

    protected void registerGoals() {
        // Goals here only handle swimming and looking around; all movement and attacks come from
        // aiStep and tickSkill.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 32.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
        // Retaliation against the last attacker has priority 1, ahead of acquiring the nearest
        // player.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    public boolean isActing() {
        return this.entityData.get(DATA_ACTING);
    }

    public boolean isPhase2() {
        return this.entityData.get(DATA_PHASE2);
    }

    // ===================================================================
    //  Cerveau serveur
    // ===================================================================

    @Override
    public void aiStep() {
        super.aiStep();
        // All boss logic is server-only, and it stops as soon as the entity is dying so no skill
        // fires during the death animation.
        if (this.level().isClientSide() || this.isDeadOrDying()) return;
        ServerLevel sl = (ServerLevel) this.level();
        // Incremented before every check below, so the first server tick sees life == 1 and starts
        // the emergence.
        life++;
        // Met à jour la barre de boss.
        this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());

        // ---- Émergence du sol ----
        if (life == 1) {
            // Starts the emergence: the spawn animation on the action controller plus the emerge
            // sound at low pitch.
            this.entityData.set(DATA_ACTING, true);
            this.triggerAnim("action", "spawn");
            this.playSound(SoundEvents.WARDEN_EMERGE, 0.6F);
        }
        // Ticks 1 to 49 keep the boss in place and return early, so cooldowns, targeting and
        // skills do not run; hurt also refuses normal damage in this window.
        if (life < SPAWN_TICKS) {
            this.getNavigation().stop();
            // Particules de sol autour de lui.
            if (life % 4 == 0) groundBurst(sl, this.blockPosition(), 2, 0.4);
            // The roar sound lands at life 38, twelve ticks before control is released.
            if (life == SPAWN_TICKS - 12) this.playSound(SoundEvents.WARDEN_ROAR, 0.6F);
            return;
        }
        // At life 50 the acting flag drops, letting the base controller resume idle or walk
        // animations.
        if (life == SPAWN_TICKS) this.entityData.set(DATA_ACTING, false);

        // Counts every cooldown down by one tick, whether or not a skill is running.
        cooldowns.replaceAll((s, t) -> Math.max(0, t - 1));

        // ---- Déclenchement du Rugissement de la Forge ----
        if (!isMini() && !isPhase2() && skill != Skill.ROAR && this.getHealth() <= this.getMaxHealth() * PHASE2_RATIO) {
            // Checked before tickSkill so reaching half health interrupts whatever skill is
            // running; skill != ROAR stops the Roar from restarting every tick while health stays
            // at the threshold.
            startSkill(Skill.ROAR);
            return;
        }

        if (skill != null) {
            // While a skill runs, normal movement, the stuck check and skill selection are all
            // skipped for that tick.
            tickSkill(sl);
            return;
        }

        LivingEntity target = this.getTarget();
        // Without a living target the boss just stands still; nothing else runs this tick.
        if (target == null || !target.isAlive()) {
            this.getNavigation().stop();
            return;
        }
        double dist = this.distanceTo(target);

        // ---- Déplacement vers la cible ----
        if (dist > 3.5) {
            // The boss closes in until within 3.5 blocks, moving 20% faster in phase 2.
            this.getNavigation().moveTo(target, isPhase2() ? 1.2 : 1.0);
        } else {
            this.getNavigation().stop();
        }
        this.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // Footstep sound and dust every 16 ticks, only while the walk animation speed shows real
        // movement.
        if (walkAnimation.speed() > 0.1F && life % 16 == 0) {
            this.playSound(SoundEvents.IRON_GOLEM_STEP, 0.5F);
            groundBurst(sl, this.blockPosition(), 1, 0.2);
        }

        // Cible inaccessible trop longtemps (en hauteur / hors de portée du chemin)
        // -> lance les Chaînes pour la ramener.
        boolean stuck = (target.getY() - this.getY() > 3.0) || (this.getNavigation().isDone() && dist > 4.0);
        // The target counts as unreachable when it stands more than 3 blocks above the boss, or
        // when the path is finished yet the target is still over 4 blocks away.
        unreachableTicks = stuck ? unreachableTicks + 1 : 0;
        if (unreachableTicks > 100) {
            unreachableTicks = 0;
            // After 101 consecutive stuck ticks Chains starts directly, skipping its cooldown and
            // distance window; startSkill still puts Chains on cooldown.
            startSkill(Skill.CHAINS);
            return;
        }

        // ---- Choix d'une compétence selon la distance ----
        if (life % 10 == 0) chooseSkill(dist);
    }

    private void chooseSkill(double dist) {
        // Builds a weighted pool each time it is called, which aiStep does every tenth tick, e.g.
        // in phase 1 at dist 5 with no cooldowns the pool is Forge Strike twice, Chains and
        // Bellows, giving Forge Strike a 2 in 4 chance.
        List<Skill> pool = new ArrayList<>();
        for (Skill s : Skill.values()) {
            if (s == Skill.ROAR) continue;
            if (s.phase2Only && !isPhase2()) continue;
            if (cooldowns.getOrDefault(s, 0) > 0) continue;
            if (dist < s.minDist || dist > s.maxDist) continue;
            // Summoning is withheld once 4 or more crabs or golems are alive nearby, which caps
            // how many guardians build up.
            if (s == Skill.OBLIVION && guardiansNearby() >= 4) continue;
            pool.add(s);
            if (s == Skill.FORGE_STRIKE) pool.add(s); // poids double
        }
        if (!pool.isEmpty()) {
            // An empty pool leaves the boss idle until the next tenth tick.
            startSkill(pool.get(random.nextInt(pool.size())));
        }
    }

    private void startSkill(Skill s) {
        this.skill = s;
        this.skillTick = 0;
        this.landed = false;
        if (s.cooldown > 0) {
            // Phase 2 shortens cooldowns to 70%, e.g. Ingot 120 becomes 84 ticks and Oblivion 600
            // becomes 420.
            int cd = isPhase2() ? (int) (s.cooldown * 0.7F) : s.cooldown;
            cooldowns.put(s, cd);
        }
        // Acting is set before the trigger so the base controller stops looping while the skill
        // animation plays.
        this.entityData.set(DATA_ACTING, true);
        this.getNavigation().stop();
        this.triggerAnim("action", s.anim());
    }

    private void endSkill() {
        // Clearing the skill returns aiStep to movement and selection on the next tick.
        this.skill = null;
        this.entityData.set(DATA_ACTING, false);
    }

    // ===================================================================
    //  Exécution des compétences
    //  Les ticks logiques (cibler / taper / onde) sont calés sur
    //  l'animation d'action déclenchée.
    // ===================================================================

    private void tickSkill(ServerLevel sl) {
        // Every tick number tested below is counted from 1 at the first tick after startSkill.
        int t = ++skillTick;
        LivingEntity target = this.getTarget();
        this.getNavigation().stop();
        // Horizontal motion is zeroed each skill tick so the boss stays planted, while vertical
        // motion is kept so it can still fall.
        this.setDeltaMovement(this.getDeltaMovement().multiply(0.0, 1.0, 0.0));
        // Oriente le boss vers la cible pendant les compétences — SAUF après le
        // tick 12 de Forge Strike et du Souffle (orientation figée pendant la frappe).
        boolean facingLocked = (skill == Skill.FORGE_STRIKE && t > 12) || (skill == Skill.BELLOWS && t > 12);
        // For Forge Strike and Bellows, facing freezes after tick 12, so players can sidestep the
        // hammer or the fire cone once it has been committed.
        if (target != null && !facingLocked) faceTowards(target);

        switch (skill) {
            case FORGE_STRIKE -> {
                if (t == 6) playSound(SoundEvents.ANVIL_PLACE, 0.4F);
                // Impact du marteau devant lui, légèrement à gauche.
                if (t == 17) {
                    // Impact point: 3 blocks ahead and 1.2 blocks to the left, using right()
                    // negated.
                    Vec3 impactPoint = position().add(forward().scale(3.0)).add(right().scale(-1.2));
                    for (LivingEntity e : enemiesNear(impactPoint.add(0, 1, 0), 3.5)) {
                        // Full attack damage (50 at base attributes) and a 100-tick shield
                        // cooldown for each enemy within 3.5 blocks.
                        hit(e, 1.0F, 100);
                        // Projection verticale.
                        e.setDeltaMovement(e.getDeltaMovement().x, 0.7, e.getDeltaMovement().z);
                        e.hurtMarked = true;
                    }
                    impact(sl, BlockPos.containing(impactPoint), 4, 1.2F);
                }
                // Three rings, four in phase 2, at ticks 20, 23, 26 and 29 with radii 4, 7.3, 10.6
                // and 13.9 blocks.
                if (t == 20 || t == 23 || t == 26 || (isPhase2() && t == 29))
                    shockwave(sl, 4 + (t - 20) * 1.1);
            }
            case INGOT -> {
                if (t == 6) playSound(SoundEvents.BLAZE_SHOOT, 0.5F);
                if (t == 14 && target != null) {
                    Vec3 mouth = position().add(forward().scale(1.5)).add(right().scale(1.4)).add(0, 1.2, 0);
                    // Leads the target by eight ticks of its current velocity; the same point is
                    // stored so the burst at tick 26 lands where the shard was aimed, not where
                    // the target moved.
                    Vec3 aim = target.position().add(target.getDeltaMovement().scale(8.0));
                    ingotAim = aim;
                    // Launch point is 1.5 blocks ahead, 1.4 blocks to the right and 1.2 up; the
                    // shard aims half a block above the predicted point.
                    VaelthorynShard.shoot(this, mouth, aim.add(0, 0.5, 0), 1.2, 0.0);
                    playSound(SoundEvents.TRIDENT_THROW.value(), 0.5F);
                }
                // Impact à l'endroit visé, éclats projetés en cercle.
                if (t == 26 && ingotAim != null) {
                    // Runs only if a throw was made at tick 14; with no target then, ingotAim
                    // stays null and no burst happens.
                    Vec3 where = ingotAim.add(0, 1, 0);
                    sl.sendParticles(ParticleTypes.EXPLOSION, where.x, where.y, where.z, 1, 0, 0, 0, 0);
                    sl.sendParticles(ParticleTypes.END_ROD, where.x, where.y, where.z, 40, 1.2, 0.8, 1.2, 0.15);
                    sl.playSound(null, where.x, where.y, where.z, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE, 3.0F, 0.6F);
                    for (LivingEntity e : enemiesNear(where, 3.0)) hit(e, 0.9F, 0);
                    // Shards spread evenly around the impact point: 8 means one every 45 degrees,
                    // 12 one every 30 degrees, each aimed 6 blocks out.
                    int shards = isPhase2() ? 12 : 8;
                    for (int i = 0; i < shards; i++) {
                        double a = 2.0 * Math.PI * i / shards;
                        VaelthorynShard.shoot(this, where,
                                where.add(Math.cos(a) * 6.0, 0.4, Math.sin(a) * 6.0), 0.7, 0);
                    }
                    // Cleared so a later Ingot cannot reuse a stale aim point.
                    ingotAim = null;
                }
            }
            case CHAINS -> {
                if (t == 6) playSound(SoundEvents.CHAIN_BREAK, 0.5F);
                // Chaînes tendues vers la cible pendant la saisie.
                if (t >= 8 && t <= 12 && target != null) {
                    // Ticks 8 to 12 draw 13 chain particles on a straight line from 3 blocks above
                    // the boss to the target's chest.
                    Vec3 from = position().add(0, 3, 0);
                    Vec3 to = target.position().add(0, 1, 0);
                    for (int i = 0; i <= 12; i++) {
                        Vec3 p = from.lerp(to, i / 12.0);
                        sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.CHAIN.defaultBlockState()),
                                p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0);
                    }
                }
                // The pull applies only to an enemy, so a creative or spectator target is left
                // alone.
                if (t == 12 && target != null && isEnemy(target)) {
                    Vec3 toMe = position().subtract(target.position());
                    double d = toMe.length();
                    // Pull strength grows with distance and is capped, e.g. d = 8 gives 2.0 and d
                    // = 16 gives 2.6 instead of 4.0; the vertical component is replaced by a fixed
                    // 0.45 hop.
                    Vec3 pull = toMe.normalize().scale(Math.min(2.6, d * 0.25));
                    target.setDeltaMovement(pull.x, 0.45, pull.z);
                    target.hurtMarked = true;
                    // Amplifier 2 is Slowness III for 60 ticks, keeping the pulled player in range
                    // for the slam at tick 22.
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 2));
                    playSound(SoundEvents.CHAIN_PLACE, 0.4F);
                }
                if (t == 22) {
                    // Slam 2 blocks ahead: 1.3 times attack damage, a 60-tick shield cooldown and
                    // a knock-back away from the boss.
                    for (LivingEntity e : enemiesNear(position().add(forward().scale(2.0)).add(0, 1, 0), 3.5)) {
                        hit(e, 1.3F, 60);
                        throwAway(e, 0.8, 0.7);
                    }
                }
            }
            case BELLOWS -> {
                if (t == 8) playSound(SoundEvents.FIRECHARGE_USE, 0.4F);
                // Long cône de feu devant la gueule.
                if (t >= 12 && t <= 34 && t % 2 == 0) {
                    // Le cône part d'en haut, légèrement incliné vers le bas.
                    Vec3 mouth = position().add(forward().scale(1.2)).add(0, 2.2, 0);
                    // Six flame particles every second tick, sent with count 0 so the dir vector
                    // sets each particle's travel direction and speed.
                    for (int i = 0; i < 6; i++) {
                        Vec3 dir = forward().add((random.nextDouble() - 0.5) * 0.6,
                                -0.15 + (random.nextDouble() - 0.5) * 0.3,
                                (random.nextDouble() - 0.5) * 0.6).normalize();
                        sl.sendParticles(ParticleTypes.FLAME, mouth.x, mouth.y, mouth.z, 0,
                                dir.x, dir.y, dir.z, 0.45);
                        if (i % 3 == 0)
                            sl.sendParticles(ParticleTypes.LARGE_SMOKE, mouth.x, mouth.y, mouth.z, 0,
                                    dir.x, dir.y, dir.z, 0.3);
                    }
                    // Damage is applied every fourth tick in the 12 to 34 window, i.e. at ticks
                    // 12, 16, 20, 24, 28 and 32, each for 0.06 times attack damage plus 4 seconds
                    // of fire.
                    if (t % 4 == 0) {
                        for (LivingEntity e : enemiesAround(9.0)) {
                            Vec3 to = e.position().subtract(position()).multiply(1, 0, 1);
                            // A dot product above 0.75 keeps targets within about 41 degrees of
                            // the flat forward axis; the length check skips enemies directly above
                            // or below the boss.
                            if (to.lengthSqr() > 1e-4 && to.normalize().dot(forward()) > 0.75) {
                                hit(e, 0.06F, 0);
                                e.igniteForSeconds(4.0F);
                            }
                        }
                    }
                }
            }
            case OBLIVION -> {
                if (t == 10) playSound(SoundEvents.EVOKER_PREPARE_SUMMON, 0.5F);
                if (t == 20) {
                    // Everyone within 24 blocks gets 140 ticks of Nausea and 80 ticks of Darkness
                    // before the golems appear.
                    for (LivingEntity e : enemiesAround(24.0)) {
                        e.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 140, 0));
                        e.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0));
                    }
                    sl.sendParticles(ParticleTypes.REVERSE_PORTAL, getX(), getY() + 3, getZ(), 120, 4, 2, 4, 0.1);
                    // Two golems per cast; they count toward the limit of 4 that guardiansNearby
                    // checks.
                    summonGuardian(sl, NythoriaEntities.FORGOTTEN_GOLEM.get(), 2);
                }
            }
            case FISSURES -> {
                if (t == 8) playSound(SoundEvents.AMETHYST_BLOCK_RESONATE, 0.5F);
                if (t == 16) {
                    impact(sl, BlockPos.containing(position().add(forward().scale(2.0))), 2, 1.0F);
                    // Each enemy within 24 blocks gets a spike under its feet and two more at
                    // random points 3 blocks away; a spot without a floor nearby gets no spike.
                    for (LivingEntity e : enemiesAround(24.0)) {
                        spike(sl, e.position());
                        for (int i = 0; i < 2; i++) {
                            double a = random.nextDouble() * Math.PI * 2.0;
                            spike(sl, e.position().add(Math.cos(a) * 3.0, 0.0, Math.sin(a) * 3.0));
                        }
                    }
                }
            }
            case ROAR -> {
                if (t == 10) playSound(SoundEvents.WARDEN_ROAR, 0.7F);
                if (t == 20) {
                    // Knock-back 1.4 plus Slowness II for 60 ticks within 10 blocks clears players
                    // away while the boss is invulnerable.
                    for (LivingEntity e : enemiesAround(10.0)) {
                        throwAway(e, 1.4, 0.5);
                        e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 1));
                    }
                    sl.sendParticles(ParticleTypes.SONIC_BOOM, getX(), getY() + 3, getZ(), 1, 0, 0, 0, 0);
                    groundBurst(sl, this.blockPosition(), 6, 0.6);
                }
                // Phase 2 turns on at tick 26, but skill stays ROAR until tick 48, so hurt keeps
                // refusing normal damage until the Roar ends.
                if (t == 26) this.entityData.set(DATA_PHASE2, true);
            }
        }

        // The null check covers a switch branch that has already ended the skill.
        if (skill != null && skillTick >= skill.duration) endSkill();
    }

    // ===================================================================
    //  Utilitaires de combat / monde
    // ===================================================================

    /** Axe "devant" horizontal, d'après le yaw de l'entité. */
    private Vec3 forward() {
        // Pitch is forced to 0, so forward stays horizontal whatever the head pitch is; for yaw 0
        // it is (0, 0, 1).
        return Vec3.directionFromRotation(0.0F, this.getYRot());
    }

    /**
     * Perpendicular to forward in the horizontal plane; for yaw 0 it returns (-1, 0, 0).
     */
    private Vec3 right() {
        Vec3 f = forward();
        return new Vec3(-f.z, 0.0, f.x);
    }

    private void faceTowards(LivingEntity t) {
        double dx = t.getX() - this.getX();
        double dz = t.getZ() - this.getZ();
        // atan2 gives the angle from +X, and subtracting 90 converts it to entity yaw, where 0
        // faces +Z, e.g. a target due +Z gives 90 - 90 = 0.
        float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        this.setYRot(yaw);
        this.yBodyRot = yaw;
        this.yHeadRot = yaw;
    }

    private void playSound(SoundEvent s, float pitch) {
        // Volume 4.0 lets the boss's sounds carry over the whole arena, well past the default
        // range.
        this.level().playSound(null, getX(), getY(), getZ(), s, SoundSource.HOSTILE, 4.0F, pitch);
    }

    /** Seuls les joueurs vivants hors créatif / spectateur sont des ennemis. */
    boolean isEnemy(LivingEntity e) {
        // Only players in survival or adventure mode are enemies, so hit, pull and effect helpers
        // skip other mobs and the boss itself.
        return e != this && e.isAlive()
                && e instanceof Player p && !p.isCreative() && !p.isSpectator();
    }

    /** Ennemis dans un rayon sphérique autour de la hauteur du torse. */
    List<LivingEntity> enemiesAround(double r) {
        return enemiesNear(this.position().add(0, 1, 0), r);
    }

    List<LivingEntity> enemiesNear(Vec3 center, double r) {
        // Broad phase: an axis-aligned cube 2r wide centred on center.
        AABB box = new AABB(center, center).inflate(r);
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : this.level().getEntitiesOfClass(LivingEntity.class, box, this::isEnemy)) {
            // Narrow phase: measured to the nearest point of the target's bounding box, so a tall
            // entity can count even when its feet lie outside the radius.
            if (e.getBoundingBox().distanceToSqr(center) <= r * r) out.add(e);
        }
        return out;
    }

    void hit(LivingEntity target, float mult, int shieldTicks) {
        // Damage scales the live ATTACK_DAMAGE attribute, e.g. 50 * 0.2 = 10 for a shockwave ring.
        float dmg = (float) this.getAttributeValue(Attributes.ATTACK_DAMAGE) * mult;
        // Cleared first so closely spaced hits, like the impact at tick 17 and rings at 20, 23 and
        // 26, are not swallowed by the target's post-hit immunity.
        target.invulnerableTime = 0;
        target.hurt(this.damageSources().mobAttack(this), dmg);
        if (shieldTicks > 0 && target instanceof Player p) breakShield(p, shieldTicks);
    }

    static void breakShield(Player p, int ticks) {
        // Triggers if a shield is in use or held in either hand, so a player who lowered the
        // shield still gets the cooldown.
        if (p.getUseItem().getItem() instanceof ShieldItem
                || p.getOffhandItem().getItem() instanceof ShieldItem
                || p.getMainHandItem().getItem() instanceof ShieldItem) {
            p.getCooldowns().addCooldown(Items.SHIELD, ticks);
            // An actively raised shield is dropped at once and the matching entity event is
            // broadcast to clients.
            if (p.isBlocking()) {
                p.stopUsingItem();
                p.level().broadcastEntityEvent(p, (byte) 30);
            }
        }
    }

    private void throwAway(LivingEntity target, double power, double vy) {
        Vec3 away = target.position().subtract(position()).multiply(1, 0, 1);
        // A target exactly above or below would give a zero vector, so the boss's forward axis is
        // used instead.
        if (away.lengthSqr() < 1e-4) away = forward();
        Vec3 push = away.normalize().scale(power);
        // Replaces the target's velocity rather than adding to it; hurtMarked makes the server
        // send the new motion to the client.
        target.setDeltaMovement(push.x, vy, push.z);
        target.hurtMarked = true;
    }

    private void shockwave(ServerLevel sl, double radius) {
        // Particle count grows with the ring, six per block of radius, e.g. radius 4 gives 24
        // points.
        int points = (int) (radius * 6.0);
        BlockPos feet = this.blockPosition();
        for (int i = 0; i < points; i++) {
            double a = 2.0 * Math.PI * i / points;
            double x = getX() + Math.cos(a) * radius;
            double z = getZ() + Math.sin(a) * radius;
            // Samples the block under each ring point and skips air, so no dust appears over gaps.
            BlockState st = sl.getBlockState(BlockPos.containing(x, feet.getY() - 1, z));
            if (!st.isAir()) {
                sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, st), x, feet.getY() + 0.1, z, 3, 0.2, 0.2, 0.2, 0.15);
            }
        }
        for (LivingEntity e : enemiesAround(radius + 1.0)) {
            double d = Math.sqrt(e.distanceToSqr(getX(), e.getY(), getZ()));
            // Hits only grounded enemies whose horizontal distance is within 1.5 of the ring, e.g.
            // radius 7.3 hits between 5.8 and 8.8 blocks, so jumping over the ring avoids it.
            if (e.onGround() && Math.abs(d - radius) < 1.5) {
                hit(e, skill == Skill.ROAR ? 1.1F : 0.2F, 0);
                e.setDeltaMovement(e.getDeltaMovement().x, 0.5, e.getDeltaMovement().z);
                e.hurtMarked = true;
            }
        }
        sl.playSound(null, getX(), getY(), getZ(), SoundEvents.IRON_GOLEM_DAMAGE, SoundSource.HOSTILE, 2.0F, 0.5F);
    }

    private void impact(ServerLevel sl, BlockPos pos, int rings, float pitch) {
        groundBurst(sl, pos, rings, 0.25);
        sl.sendParticles(ParticleTypes.EXPLOSION, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 1, 0, 0, 0, 0);
        sl.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 16, 1.0, 0.3, 1.0, 0.08);
        // pitch scales both sounds, e.g. 1.2 gives 0.72 for the explosion and 0.6 for the anvil.
        sl.playSound(null, pos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.0F, 0.6F * pitch);
        sl.playSound(null, pos, SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 1.5F, 0.5F * pitch);
    }

    /** Particules de bloc en anneaux concentriques autour de c. */
    private void groundBurst(ServerLevel sl, BlockPos c, int rings, double speed) {
        for (int r = 1; r <= rings; r++) {
            // Ring r has 6r points, so rings = 2 samples 6 + 12 = 18 spots.
            int pts = r * 6;
            for (int i = 0; i < pts; i++) {
                double a = 2.0 * Math.PI * i / pts;
                double x = c.getX() + 0.5 + Math.cos(a) * r;
                double z = c.getZ() + 0.5 + Math.sin(a) * r;
                BlockState st = sl.getBlockState(BlockPos.containing(x, c.getY() - 1, z));
                if (!st.isAir()) sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, st), x, c.getY() + 0.1, z, 2, 0.2, 0.3, 0.2, speed);
            }
        }
    }

    // ===================================================================
    //  Pics / gardiens
    // ===================================================================

    private void spike(ServerLevel sl, Vec3 where) {
        // Searches up to 4 blocks up and down from the block at the target's feet; the spike keeps
        // the exact x and z but takes the floor's y.
        BlockPos base = findFloor(sl, BlockPos.containing(where.x, where.y + 0.5, where.z), 4);
        if (base != null) {
            VaelthorynSpike sp = new VaelthorynSpike(NythoriaEntities.VAELTHORYN_SPIKE.get(), sl);
            sp.setup(this, new Vec3(where.x, base.getY(), where.z));
            sl.addFreshEntity(sp);
        }
    }

    private int guardiansNearby() {
        // Counts living crabs and golems in the boss's box grown by 32 blocks on every side.
        return this.level().getEntitiesOfClass(Mob.class, this.getBoundingBox().inflate(32),
                m -> m.isAlive() && (m.getType() == NythoriaEntities.CRYSTAL_CRAB.get()
                        || m.getType() == NythoriaEntities.FORGOTTEN_GOLEM.get())).size();
    }

    private void summonGuardian(ServerLevel sl, EntityType<? extends Mob> type, int count) {
        for (int i = 0; i < count; i++) {
            double a = random.nextDouble() * Math.PI * 2.0;
            // Each guardian gets a random angle, 4 blocks out, with the floor search starting one
            // block above the boss's feet.
            BlockPos spawn = findFloor(sl, BlockPos.containing(
                    getX() + Math.cos(a) * 4.0, getY() + 1.0, getZ() + Math.sin(a) * 4.0), 4);
            // A spot without a standable floor, or a failed creation, just skips that guardian, so
            // fewer than count may appear.
            if (spawn == null) continue;
            Mob mob = type.create(sl);
            if (mob == null) continue;
            mob.moveTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
            // Spawn finalisation runs before the golem is woken and given a target, then
            // addFreshEntity puts it into the world.
            mob.finalizeSpawn(sl, sl.getCurrentDifficultyAt(spawn), MobSpawnType.MOB_SUMMONED, null);
            if (mob instanceof ForgottenGolem g) g.setAwake(true);
            // Summons share the boss's current target so they attack at once.
            if (this.getTarget() != null) mob.setTarget(this.getTarget());
            sl.addFreshEntity(mob);
            groundBurst(sl, spawn, 1, 0.3);
            sl.sendParticles(ParticleTypes.END_ROD, spawn.getX() + 0.5, spawn.getY() + 0.5, spawn.getZ() + 0.5, 10, 0.4, 0.6, 0.4, 0.05);
        }
    }

    /** Accès public à findFloor. */
    public static BlockPos findFloorPublic(Level level, BlockPos c, int r) {
        return findFloor(level, c, r);
    }

    /** Cherche un sol solide dans la colonne de "c", en alternant vers le haut et vers le bas. */
    static BlockPos findFloor(Level level, BlockPos c, int r) {
        for (int dy = 0; dy <= r * 2; dy++) {
            // Alternates around c: offsets 0, +1, -1, +2, -2 and so on up to plus and minus r, so
            // the nearest matching height wins, checking upward first at each distance.
            BlockPos p = c.offset(0, dy % 2 == 0 ? -dy / 2 : (dy + 1) / 2, 0);
            // Requires two air blocks for standing room and a sturdy top face beneath.
            if (level.getBlockState(p).isAir()
                    && level.getBlockState(p.above()).isAir()
                    && level.getBlockState(p.below()).isFaceSturdy(level, p.below(), Direction.UP)) {
                return p;
            }
        }
        // Null when no height in the range qualifies; callers skip spawning in that case.
        return null;
    }

    // ===================================================================
    //  Phase / invulnérabilité
    // ===================================================================

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Emergence and the Roar are invulnerable windows: only damage that bypasses
        // invulnerability gets through.
        if (life < SPAWN_TICKS || skill == Skill.ROAR) {
            // Émergence / Rugissement : seuls les dégâts qui contournent l'invulnérabilité passent.
            if (!source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        }
        // The boss never hurts itself, whether from another boss or from its own shards at the
        // Ingot burst.
        if (source.getEntity() instanceof VaelthorynEntity
                || source.getDirectEntity() instanceof VaelthorynShard) return false;
        // Suffocation and cramming deal a tenth of their damage and projectiles half, checked in
        // that order, so both can stack.
        if (source.is(DamageTypes.IN_WALL) || source.is(DamageTypes.CRAMMING)) amount *= 0.1F;
        if (source.getDirectEntity() instanceof Projectile) amount *= 0.5F;

        // Marks the damage as invulnerability-bypassing while super.hurt runs, so setHealth lets
        // it drop health below the phase-2 threshold.
        allowSkipPhase = source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
        try {
            return super.hurt(source, amount);
        } finally {
            // Reset in finally so an exception inside super.hurt cannot leave the bypass switched
            // on.
            allowSkipPhase = false;
        }
    }

    @Override
    public void setHealth(float health) {
        // Before phase 2, health headed for a value between 0 and half is held at exactly half,
        // e.g. 2500 max and a 300 hit at 1400 stores 1250 instead of 1100; aiStep then sees 1250
        // and starts the Roar.
        if (!isMini() && !allowSkipPhase && this.level() != null && !this.level().isClientSide()
                && !isPhase2() && health > 0 && health < this.getMaxHealth() * PHASE2_RATIO) {
            health = this.getMaxHealth() * PHASE2_RATIO; // cap au seuil : déclenche le Rugissement
        } else if (!isMini() && !allowSkipPhase && this.level() != null && !this.level().isClientSide()
                && !isPhase2() && health <= 0 && this.getHealth() >= this.getMaxHealth() * PHASE2_RATIO) {
            // A fatal hit while still at or above half is also held at half, so one huge hit
            // cannot skip the Roar.
            health = this.getMaxHealth() * PHASE2_RATIO; // coup fatal au-dessus du seuil : ramené au seuil
        }
        // Bypassing damage, the mini variant, the client and phase 2 all skip both caps and store
        // health unchanged.
        super.setHealth(health);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
        // Returning false means the boss takes no fall damage.
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distSq) {
        // Only the mini variant may despawn at distance, and even then only if the vanilla rule
        // agrees.
        return isMini() && super.removeWhenFarAway(distSq);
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
        return 0.5F;
    }

    // ===================================================================
    //  Mort
    // ===================================================================

    @Override
    public void die(DamageSource source) {
        // super.die runs first so the vanilla death handling happens before the death animation
        // starts.
        super.die(source);
        if (!this.level().isClientSide()) {
            this.skill = null;
            // Acting stays true through death so the base controller keeps its locomotion stopped.
            this.entityData.set(DATA_ACTING, true);
            this.triggerAnim("action", "death");
            this.level().playSound(null, getX(), getY(), getZ(),
                    SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.HOSTILE, 4.0F, 0.8F);
            this.bossEvent.setProgress(0.0F);
        }
    }

    @Override
    protected void tickDeath() {
        // tickDeath replaces the vanilla version, so removal happens after DEATH_TICKS (60)
        // instead of the default duration; effects run only on the server.
        deathTime++;
        if (!(this.level() instanceof ServerLevel sl)) return;
        if (deathTime % 5 == 0) {
            groundBurst(sl, this.blockPosition(), 2, 0.3);
            sl.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 2.0, getZ(), 6, 0.8, 1.2, 0.8, 0.05);
        }
        if (deathTime == 16) {
            sl.playSound(null, getX(), getY(), getZ(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 3.0F, 0.4F);
        }
        // En fin d'anim de mort : le boss disparaît avec un flash.
        if (deathTime >= DEATH_TICKS && !isRemoved()) {
            // At tick 60 the boss flashes, broadcasts an entity event and is removed as killed;
            // the isRemoved check stops this from repeating.
            sl.sendParticles(ParticleTypes.FLASH, getX(), getY() + 1, getZ(), 1, 0, 0, 0, 0);
            this.level().broadcastEntityEvent(this, (byte) 60);
            this.remove(RemovalReason.KILLED);
        }
    }

    // ===================================================================
    //  Boss bar
    // ===================================================================

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // Players join the boss bar when they start tracking the entity and leave it when they
        // stop.
        this.bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossEvent.removePlayer(player);
    }

    // ===================================================================
    //  Persistance
    // ===================================================================

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Phase2", isPhase2());
        // Only the phase flag and life counter are saved; skill, skillTick and cooldowns start
        // fresh on reload, so an interrupted skill is simply dropped.
        tag.putInt("Life", life);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        // Phase 2 first: super restores Health through setHealth, which holds it at half until then.
        this.entityData.set(DATA_PHASE2, tag.getBoolean("Phase2"));
        super.readAdditionalSaveData(tag);
        // Pas de nouvelle cutscène d'émergence au rechargement.
        this.life = Math.max(tag.getInt("Life"), SPAWN_TICKS + 1);
        // Life is restored as at least 51, so the emergence never replays, and acting is cleared
        // so locomotion animations resume at once.
        this.entityData.set(DATA_ACTING, false);
        // A custom name replaces the entity type's description on the boss bar.
        if (hasCustomName()) this.bossEvent.setName(getDisplayName());
    }

    /** Vrai si un boss (non mini) vivant se trouve dans le rayon de l'arène. */
    public static boolean nearArena(Entity source) {
        // True when a living full-size boss is within a cube reaching 48 blocks past the source's
        // bounding box on every side.
        return !source.level().getEntitiesOfClass(VaelthorynEntity.class,
                source.getBoundingBox().inflate(ARENA_RADIUS),
                v -> v.isAlive() && !v.isMini()).isEmpty();
    }

    // ===================================================================
    //  Animations (GeckoLib)
    // ===================================================================

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation AURA = RawAnimation.begin().thenLoop("aura");

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        // Locomotion : ne joue pas pendant cutscène / action / mort.
        registrar.add(new AnimationController<>(this, "base", 5, state -> {
            // Locomotion pauses whenever the acting flag is set or the boss is dying, leaving the
            // action controller to play alone.
            if (isActing() || isDeadOrDying()) return PlayState.STOP;
            return state.setAndContinue(state.isMoving() ? WALK : IDLE);
        }));
        // Aura de fond en boucle permanente.
        registrar.add(new AnimationController<>(this, "aura", 0, state -> state.setAndContinue(AURA)));
        // Actions : déclenchées par triggerAnim.
        AnimationController<VaelthorynEntity> action = new AnimationController<>(this, "action", 3, state -> PlayState.STOP);
        // Registers one one-shot trigger per skill under its anim() name, matching the names
        // startSkill passes to triggerAnim.
        for (Skill s : Skill.values()) {
            action.triggerableAnim(s.anim(), RawAnimation.begin().thenPlay(s.anim()));
        }
        action.triggerableAnim("spawn", RawAnimation.begin().thenPlay("spawn"));
        // The death animation holds its last frame until tickDeath removes the entity.
        action.triggerableAnim("death", RawAnimation.begin().thenPlayAndHold("death"));
        registrar.add(action);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
