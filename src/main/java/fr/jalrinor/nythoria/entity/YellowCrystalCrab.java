/*
 * A hostile crab that spawns only in the FORGOTTEN biome, chases players in melee, and drops
 * yellow crystal shards and crab meat when it dies. Each attack sets a ten-tick claw counter on
 * the server and broadcasts entity event 4 so clients set the same counter. tick counts it down,
 * and getClawAttack turns it into a 0 to 1 swing value for rendering. The spawn predicate reuses
 * CrystalCrab's space and clearance checks and lets one natural attempt in three through.
 */
package fr.jalrinor.nythoria.entity;

import fr.jalrinor.nythoria.item.NythoriaItems;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

/**
 * Le Crabe de cristal jaune — une VARIANTE du Crabe de cristal, propre
 * au biome oublié. Plus résistant et plus mordant, il lâche des éclats
 * de cristal jaune.
 */
public class YellowCrystalCrab extends Monster implements ClawAttacker {

    @Override
    public float getClawAttack(float partialTick) {
        // Interpolates between ticks. With clawTicks 10 and partialTick 0.5 the value is 0.95; it
        // falls toward 0 as the counter nears 1, and is exactly 0 once the counter reaches 0.
        return clawTicks <= 0 ? 0 : (clawTicks - partialTick) / 10.0f;
    }

    /** Balancier de pince — 10 ticks, synchronisé aux clients par l'événement 4. */
    private int clawTicks;

    @Override
    public boolean doHurtTarget(Entity target) {
        // The counter is set before super.doHurtTarget, so the swing plays even when the hit
        // itself fails.
        clawTicks = 10;
        // Event 4 reaches clients through handleEntityEvent below; without it only the server's
        // counter would move.
        level().broadcastEntityEvent(this, (byte) 4);
        return super.doHurtTarget(target);
    }

    @Override
    public void handleEntityEvent(byte id) {
        // Any other id goes to the parent, so the standard entity events still run.
        if (id == 4) {
            clawTicks = 10;
        } else {
            super.handleEntityEvent(id);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // The guard keeps the counter at 0 instead of letting it go negative.
        if (clawTicks > 0) {
            clawTicks--;
        }
    }

    public YellowCrystalCrab(EntityType<? extends YellowCrystalCrab> type, Level level) {
        super(type, level);
        this.xpReward = 10;
    }

    public static AttributeSupplier.Builder createYellowAttributes() {
        // 50 PV, armure 14, 8 de dégâts.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 50.0D)
                .add(Attributes.ARMOR, 14.0D)
                .add(Attributes.ATTACK_DAMAGE, 8.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.27D)
                .add(Attributes.FOLLOW_RANGE, 20.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.55D);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Passing false means the crab does not keep pursuing a target it can no longer see.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.25D, false));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        // Other yellow crabs around are alerted when one is hurt (alerting goes to the same class, so
        // not to the base CrystalCrab).
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
        // true requires line of sight before the nearest player becomes a target.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * Spawn dans le biome oublié, sur un sol solide avec assez de place ;
     * un spawn naturel sur trois seulement aboutit.
     */
    public static boolean canSpawnYellow(EntityType<YellowCrystalCrab> type, LevelAccessor level,
                                         MobSpawnType reason, BlockPos pos, RandomSource random) {
        // The conditions short-circuit in order: difficulty and biome first, then a non-air floor,
        // free feet and head blocks, then CrystalCrab's clearance test. The last clause always
        // passes for non-natural reasons such as spawners. For NATURAL it passes only when
        // nextInt(3) returns 0, one chance in three.
        return level.getDifficulty() != Difficulty.PEACEFUL
                && level.getBiome(pos).is(NythoriaBiomes.FORGOTTEN)
                && !level.getBlockState(pos.below()).isAir()
                && CrystalCrab.isCrabSpawnSpace(level.getBlockState(pos))
                && CrystalCrab.isCrabSpawnSpace(level.getBlockState(pos.above()))
                && CrystalCrab.hasCrabClearance(level, pos)
                && (reason != MobSpawnType.NATURAL || random.nextInt(3) == 0);
    }

    /** N'accepte que le biome oublié. */
    @Override
    public boolean checkSpawnRules(LevelAccessor level, MobSpawnType spawnType) {
        // Replaces the parent check with a biome test only; difficulty, floor and space are
        // handled by canSpawnYellow.
        return level.getBiome(blockPosition()).is(NythoriaBiomes.FORGOTTEN);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Refilling air on every AI step while the crab is in water or bubbles keeps it from ever
        // drowning.
        if (this.isInWaterOrBubble()) {
            this.setAirSupply(this.getMaxAirSupply());
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // nextInt(3) yields 0 to 2, so 1 to 3 shards drop; the meat loop below drops 1 or 2. Both
        // come on top of whatever super drops.
        for (int i = 0, count = 1 + this.random.nextInt(3); i < count; i++) {
            this.spawnAtLocation(NythoriaItems.YELLOW_CRYSTAL_SHARD.get());
        }
        for (int i = 0, count = 1 + this.random.nextInt(2); i < count; i++) {
            this.spawnAtLocation(NythoriaItems.RAW_CRAB_MEAT.get());
        }
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.AMETHYST_BLOCK_HIT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.AMETHYST_BLOCK_BREAK;
    }
}
