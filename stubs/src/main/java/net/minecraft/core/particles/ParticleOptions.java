// Stand-in for Minecraft's ParticleOptions, written from Nythoria's calls; not the real class.
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> getType();
}
