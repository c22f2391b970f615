/*
 * Declares four simple, parameterless particle types in the "nythoria" particle registry, one for
 * each dust colour. Each is exposed as a holder that resolves once registration has run.
 */
package fr.jalrinor.nythoria.particle;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Particules de poussière mémorielle, une espèce par couleur.
 */
public final class NythoriaParticles {

    /**
     * Holds only static registrations, so it is never instantiated.
     */
    private NythoriaParticles() {}

    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, "nythoria");

    // Une espèce de poussière séparée par couleur.
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DUST_VIOLET =
            PARTICLES.register("memory_dust_violet", () -> new SimpleParticleType(false));
    /**
     * The gold dust is the particle that NythoriaPortalBlock.animateTick spawns around portal
     * blocks.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DUST_GOLD =
            PARTICLES.register("memory_dust_or", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DUST_PALE =
            PARTICLES.register("memory_dust_pale", () -> new SimpleParticleType(false));
    /**
     * Passing false to SimpleParticleType leaves each of these types subject to the client's
     * particle limit.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DUST_EMBER =
            PARTICLES.register("memory_dust_braise", () -> new SimpleParticleType(false));

}
