// Stand-in for Minecraft's WalkAnimationState, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

/** How fast and how far a living entity's legs have swung; fed by its horizontal movement. */
public class WalkAnimationState {
	private float speedOld;
	private float speed;
	private float position;

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/** Eases the speed toward {@code target} by {@code factor} and advances the swing. */
	public void update(float target, float factor) {
		this.speedOld = speed;
		this.speed += (target - speed) * factor;
		this.position += speed;
	}

	public float speed() {
		return speed;
	}

	public float speed(float partialTick) {
		return speedOld + (speed - speedOld) * partialTick;
	}

	public float position(float partialTick) {
		return position - speed * (1.0F - partialTick);
	}
}
