/*
 * A ground hazard placed by the Vaelthoryn boss. During the warning ticks it shows telegraph
 * particles and a resonate sound. At tick 12 it erupts once, damaging and launching enemies near
 * its base, and it is removed at tick 40. setup supplies the owner id and position. All logic runs
 * on the server, with the boss's enemiesNear and hit choosing targets and applying damage.
 */
package fr.jalrinor.nythoria.entity.vaelthoryn;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Colonne d'éclats cristallins : télégraphe lumineux, puis éruption qui blesse et projette les ennemis proches.
 */
public class VaelthorynSpike extends Entity implements GeoEntity {
    private static final RawAnimation ERUPT = RawAnimation.begin().thenPlayAndHold("erupt");
    private static final int WARN_TICKS = 12;
    private static final int LIFE_TICKS = 40;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Stays -1 until setup. If the owner is missing or dead at eruption, nobody is hurt, but the
     * sound and particles still play.
     */
    private int ownerId = -1;
    private int life;

    public VaelthorynSpike(EntityType<? extends VaelthorynSpike> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public void setup(VaelthorynEntity owner, Vec3 at) {
        this.ownerId = owner.getId();
        // Gives each spike a random yaw in the range 0 to 360.
        this.moveTo(at.x, at.y, at.z, owner.getRandom().nextFloat() * 360, 0);
    }

    @Override
    public void tick() {
        super.tick();
        // Clients return here, so life only advances on the server.
        if (!(this.level() instanceof ServerLevel server)) return;
        life++;

        // life is incremented before these checks, so it is 1 on the first tick; telegraph
        // particles come on ticks 2, 4, 6, 8 and 10.
        if (life < WARN_TICKS && life % 2 == 0) {
            server.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 0.1, getZ(), 4, 0.6, 0, 0.6, 0.01);
            server.sendParticles(ParticleTypes.ENCHANTED_HIT, getX(), getY() + 0.1, getZ(), 3, 0.6, 0, 0.6, 0);
        }
        if (life == 2) {
            server.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.HOSTILE, 1.5F, 1.4F);
        }
        // This is the single eruption tick; nothing else happens between it and removal.
        if (life == WARN_TICKS) {
            server.playSound(null, getX(), getY(), getZ(), SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.HOSTILE, 2.0F, 0.6F);
            server.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 0.5, getZ(), 14, 0.4, 0.8, 0.4, 0.1);
            if (server.getEntity(ownerId) instanceof VaelthorynEntity boss && boss.isAlive()) {
                // Targets come from a radius of 1.6 around a point 0.8 above the base. The boss's
                // own hit applies the damage with the arguments 1.5f and 40.
                for (LivingEntity target : boss.enemiesNear(position().add(0, 0.8, 0), 1.6)) {
                    boss.hit(target, 1.5f, 40);
                    // Horizontal speed is cut to 30% and vertical speed is set to 0.9, launching
                    // the target upward. hurtMarked makes the server send this velocity to the
                    // client.
                    target.setDeltaMovement(target.getDeltaMovement().x * 0.3, 0.9, target.getDeltaMovement().z * 0.3);
                    target.hurtMarked = true;
                }
            }
        }
        if (life >= LIFE_TICKS) this.discard();
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    /**
     * A loaded spike gets life 40, so its first tick reaches 41 and discards it without erupting.
     */
    @Override protected void readAdditionalSaveData(CompoundTag tag) { this.life = LIFE_TICKS; }
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override public boolean isPickable() { return false; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "main", 0, state -> state.setAndContinue(ERUPT)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
