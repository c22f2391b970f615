/*
 * Client particle that drifts slowly, wobbles along a per-particle sine path, and fades in and out
 * over its life. Provider creates one at the requested position with the sprite set it was
 * registered with, ignoring the requested speed.
 */
package fr.jalrinor.nythoria.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public class MemoryDustParticle extends TextureSheetParticle {

	private final SpriteSet sprites;

	private final float phase;
	private final float swayX;
	private final float swayZ;

	protected MemoryDustParticle(ClientLevel level, double x, double y, double z, SpriteSet sprites) {
		super(level, x, y, z, 0.0D, 0.0D, 0.0D);
		this.sprites = sprites;
		// The lifetime is between 100 and 219 ticks.
		this.lifetime = 100 + this.random.nextInt(120);
		this.gravity = 0.0F;
		this.hasPhysics = false;
		// Friction 1 keeps the initial drift constant instead of letting it decay.
		this.friction = 1.0F;
		this.quadSize = 0.045F + this.random.nextFloat() * 0.035F;
		this.xd = (this.random.nextDouble() - 0.5D) * 0.006D;
		// Offsetting by 0.6 rather than 0.5 biases the vertical drift downward, giving a range of
		// -0.0024 to 0.0016 per tick.
		this.yd = (this.random.nextDouble() - 0.6D) * 0.004D;
		this.zd = (this.random.nextDouble() - 0.5D) * 0.006D;
		// The random phase keeps particles spawned together from swaying in step.
		this.phase = this.random.nextFloat() * (float) Math.PI * 2.0F;
		this.swayX = 0.004F + this.random.nextFloat() * 0.004F;
		this.swayZ = 0.004F + this.random.nextFloat() * 0.004F;
		// The particle starts invisible; tick raises alpha from the first update.
		this.alpha = 0.0F;
		this.setSpriteFromAge(sprites);
	}

	@Override
	public void tick() {
		super.tick();
		// super.tick removes the particle once age reaches lifetime, so the sway and fade below
		// are skipped for a particle that is already gone.
		if (this.removed)
			return;
		float progress = (float) this.age / (float) this.lifetime;
		float t = this.age * 0.05F + this.phase;
		this.x += Mth.sin(t) * this.swayX;
		this.z += Mth.cos(t * 0.8F) * this.swayZ;
		this.y += Mth.sin(t * 0.6F) * 0.002D;
		// Fades in over the first sixth of its life and out over the last fifth, capped at 0.9.
		// With lifetime 150 at age 10, progress 0.067 gives 0.4 times 1 times 0.9, which is 0.36.
		this.alpha = Math.min(1.0F, progress * 6.0F) * Math.min(1.0F, (1.0F - progress) * 5.0F) * 0.9F;
		this.setSpriteFromAge(this.sprites);
	}

	@Override
	public ParticleRenderType getRenderType() {
		return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
	}

	@Override
	protected int getLightColor(float partialTick) {
		// A constant light value, so brightness does not follow the surrounding light.
		return 0xF000F0;
	}

	public static class Provider implements ParticleProvider<SimpleParticleType> {

		private final SpriteSet sprites;

		public Provider(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
			return new MemoryDustParticle(level, x, y, z, this.sprites);
		}
	}
}
