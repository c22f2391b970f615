// Stand-in for Minecraft's ParticleRenderType, written from Nythoria's calls; not the real class.
package net.minecraft.client.particle;

/** How a particle is drawn; only named here. */
public final class ParticleRenderType {
	public static final ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType();

	private ParticleRenderType() {
	}
}
