// Stand-in for Minecraft's ParticleTypes, written from Nythoria's calls; not the real class.
package net.minecraft.core.particles;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import standin.SimpleRegistry;

/** The vanilla particle types the mod names, registered in BuiltInRegistries.PARTICLE_TYPE under minecraft: ids. */
public final class ParticleTypes {
	/**
	 * These particle types define no codec or stream codec, unlike Minecraft's ParticleType, whose
	 * types must supply both so their options can be encoded.
	 */
	public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<BlockParticleOption>(false) {
	});
	public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<DustParticleOptions>(false) {
	});
	public static final SimpleParticleType CRIT = register("crit", new SimpleParticleType(false));
	public static final SimpleParticleType ENCHANTED_HIT = register("enchanted_hit", new SimpleParticleType(false));
	public static final SimpleParticleType END_ROD = register("end_rod", new SimpleParticleType(false));
	public static final SimpleParticleType EXPLOSION = register("explosion", new SimpleParticleType(false));
	public static final SimpleParticleType FLAME = register("flame", new SimpleParticleType(false));
	public static final SimpleParticleType FLASH = register("flash", new SimpleParticleType(false));
	public static final SimpleParticleType HEART = register("heart", new SimpleParticleType(false));
	public static final SimpleParticleType LARGE_SMOKE = register("large_smoke", new SimpleParticleType(false));
	public static final SimpleParticleType LAVA = register("lava", new SimpleParticleType(false));
	public static final SimpleParticleType REVERSE_PORTAL = register("reverse_portal", new SimpleParticleType(false));
	public static final SimpleParticleType SMOKE = register("smoke", new SimpleParticleType(false));
	public static final SimpleParticleType SONIC_BOOM = register("sonic_boom", new SimpleParticleType(false));
	public static final SimpleParticleType SOUL = register("soul", new SimpleParticleType(false));

	private ParticleTypes() {
	}

	private static <T extends ParticleType<?>> T register(String path, T type) {
		return SimpleRegistry.of(Registries.PARTICLE_TYPE).register(ResourceLocation.withDefaultNamespace(path), type);
	}
}
