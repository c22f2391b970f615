/*
 * A projectile fired by the Vaelthoryn boss that moves in a straight line, hurts the first
 * non-creative, non-spectator player it meets, and bursts on a block or after MAX_LIFE ticks.
 * shoot builds it with a spread-perturbed velocity and spawns it. tick then advances it by that
 * velocity every tick: clients only draw a trail, while the server handles age, collision and
 * damage. The owner is kept as an entity id and looked up on each tick. Damage therefore follows
 * the boss's attack while the boss exists, and falls back to a fixed magic hit otherwise.
 */
package fr.jalrinor.nythoria.entity.vaelthoryn;

import fr.jalrinor.nythoria.entity.NythoriaEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Eclat runique tire par Vael'thoryn : vole en ligne droite, blesse le premier joueur touche
 * et eclate contre un bloc ou au bout de sa duree de vie.
 */
public class VaelthorynShard extends Entity implements GeoEntity {
    private static final RawAnimation SPIN = RawAnimation.begin().thenLoop("spin");
    private static final int MAX_LIFE = 60;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Stays -1 until shoot sets it; when no VaelthorynEntity is found for the id, the fallback
     * damage and magic source are used.
     */
    private int ownerId = -1;
    private int life;

    public VaelthorynShard(EntityType<? extends VaelthorynShard> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /** Tire un eclat de from vers target, avec une dispersion aleatoire. */
    public static void shoot(VaelthorynEntity owner, Vec3 from, Vec3 target, double speed, double spread) {
        Level level = owner.level();
        VaelthorynShard shard = new VaelthorynShard(NythoriaEntities.VAELTHORYN_SHARD.get(), level);
        Vec3 direction = target.subtract(from);
        // A near-zero direction cannot be normalized, so a shot whose target equals its origin
        // goes straight up instead.
        if (direction.lengthSqr() < 0.0001) direction = new Vec3(0, 1, 0);
        // triangle(0, spread) adds an offset within ±spread, peaked at 0, to each axis of the unit
        // direction. Renormalizing before scaling keeps the speed equal to speed whatever the
        // spread; spread 0 gives perfect aim.
        Vec3 motion = direction.normalize()
                .add(owner.getRandom().triangle(0, spread), owner.getRandom().triangle(0, spread), owner.getRandom().triangle(0, spread))
                .normalize().scale(speed);
        shard.ownerId = owner.getId();
        shard.setPos(from.x, from.y, from.z);
        shard.setDeltaMovement(motion);
        level.addFreshEntity(shard);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 origin = position();
        Vec3 velocity = getDeltaMovement();
        // end is next tick's position and also the segment used for the block clip.
        Vec3 end = origin.add(velocity);

        // Clients skip every check, add a trail particle and fall through to the move below.
        if (this.level().isClientSide()) {
            this.level().addParticle(ParticleTypes.END_ROD, origin.x, origin.y + 0.25, origin.z, 0, 0, 0);
        } else {
            life++;
            // life passes 60 on the 61st server tick, and the shard bursts where it stands.
            if (life > MAX_LIFE) {
                burst(origin);
                return;
            }

            // The shard moves by setPos with noPhysics set, so clipping the whole segment is what
            // detects walls in its path.
            BlockHitResult blockHit = this.level().clip(new ClipContext(origin, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            Entity owner = this.level().getEntity(ownerId);

            // The box is stretched along the velocity and grown by 0.3, covering this tick's full
            // path. Players are checked before the block hit is acted on.
            for (Player player : this.level().getEntitiesOfClass(Player.class, this.getBoundingBox().expandTowards(velocity).inflate(0.3))) {
                if (player.isCreative() || player.isSpectator()) continue;
                // A boss with 30 attack damage deals 12; without a boss the hit is a flat 20.
                float damage = owner instanceof VaelthorynEntity boss
                        ? (float) boss.getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.4f
                        : 20f;
                // Zeroing invulnerableTime lets the hit land even if the player was hurt a moment
                // earlier.
                player.invulnerableTime = 0;
                player.hurt(owner instanceof VaelthorynEntity boss ? this.damageSources().mobProjectile(this, boss) : this.damageSources().magic(), damage);
                burst(player.position().add(0, 1, 0));
                // Only the first qualifying player is hurt before the shard is removed.
                return;
            }
            if (blockHit.getType() != HitResult.Type.MISS) {
                burst(blockHit.getLocation());
                return;
            }
        }
        this.setPos(end.x, end.y, end.z);
    }

    /**
     * Particles and sound are sent only from the server, which broadcasts them; discard runs in
     * either case.
     */
    private void burst(Vec3 at) {
        if (this.level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.END_ROD, at.x, at.y, at.z, 10, 0.2, 0.2, 0.2, 0.08);
            server.playSound(null, at.x, at.y, at.z, SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.HOSTILE, 1.2F, 0.8F);
        }
        this.discard();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    /**
     * A shard loaded from a save gets life MAX_LIFE, so its first server tick pushes life past the
     * limit and it bursts. Nothing is written on save, including the owner id.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) { this.life = MAX_LIFE; }
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override public boolean isPickable() { return false; }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Renders up to 128 blocks away, since distance is compared squared.
        return distance < 128 * 128;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, state -> state.setAndContinue(SPIN)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
