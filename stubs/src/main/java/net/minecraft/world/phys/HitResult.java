// Stand-in for Minecraft's HitResult, written from Nythoria's calls; not the real class.
package net.minecraft.world.phys;

/** What a ray met: where, and whether it was a block, an entity or nothing. */
public abstract class HitResult {
	protected final Vec3 location;

	protected HitResult(Vec3 location) {
		this.location = location;
	}

	public Vec3 getLocation() {
		return location;
	}

	public abstract Type getType();

	public enum Type {
		MISS,
		BLOCK,
		ENTITY
	}
}
