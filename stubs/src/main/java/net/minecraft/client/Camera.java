// Stand-in for Minecraft's Camera, written from Nythoria's calls; not the real class.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** Where the client looks from. */
public class Camera {
	private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);

	public Vec3 getPosition() {
		return position;
	}

	public void setPosition(Vec3 position) {
		this.position = position;
	}
}
