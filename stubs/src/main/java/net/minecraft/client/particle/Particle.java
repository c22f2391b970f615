// Stand-in for Minecraft's Particle, written from Nythoria's calls; not the real class.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/**
 * A client particle: position, motion, age and lifetime. tick() ages it, removes it once its
 * lifetime is reached, otherwise pulls it down by its gravity, moves it and slows it by its
 * friction. No collision: the stand-in has no physics.
 */
public abstract class Particle {
	protected double x;
	protected double y;
	protected double z;
	protected double xd;
	protected double yd;
	protected double zd;
	protected boolean removed;
	protected boolean hasPhysics = true;
	protected int age;
	protected int lifetime;
	protected float gravity;
	protected float friction = 0.98F;
	protected float alpha = 1.0F;
	protected final RandomSource random = RandomSource.create();

	/** Starts at the given position and speeds, with a short random lifetime the subclass may replace. */
	protected Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.lifetime = 4 + random.nextInt(36);
		this.xd = xSpeed;
		this.yd = ySpeed;
		this.zd = zSpeed;
	}

	public void tick() {
		if (age++ >= lifetime) {
			removed = true;
			return;
		}
		yd -= 0.04D * gravity;
		x += xd;
		y += yd;
		z += zd;
		xd *= friction;
		yd *= friction;
		zd *= friction;
	}

	public abstract ParticleRenderType getRenderType();

	/** The light the particle is drawn with; the stand-in has no lighting, so each particle says its own. */
	protected abstract int getLightColor(float partialTick);

	public boolean isAlive() {
		return !removed;
	}

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	public double z() {
		return z;
	}

	public int lifetime() {
		return lifetime;
	}

	public float alpha() {
		return alpha;
	}
}
