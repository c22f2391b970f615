// Stand-in for Minecraft's DustParticleOptions, written from Nythoria's calls; not the real class.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle: its colour (0 to 1 per channel) and scale. */
public class DustParticleOptions implements ParticleOptions {
	private final Vector3f color;
	private final float scale;

	public DustParticleOptions(Vector3f color, float scale) {
		this.color = color;
		this.scale = scale;
	}

	@Override
	public ParticleType<DustParticleOptions> getType() {
		return ParticleTypes.DUST;
	}

	@Override
	public String toString() {
		return "dust " + color + " x" + scale;
	}
}
