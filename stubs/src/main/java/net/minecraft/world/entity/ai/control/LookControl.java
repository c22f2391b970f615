// Stand-in for Minecraft's LookControl, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Where a mob wants to look; each tick turns its head (and pitch) straight to that point. */
public class LookControl {
	protected final Mob mob;
	private Vec3 wanted;
	private boolean lookAtCooldown;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
		setLookAt(entity.getX(), entity.getEyeY(), entity.getZ());
	}

	public void setLookAt(double x, double y, double z) {
		setLookAt(x, y, z, 10.0F, mob.getMaxHeadXRot());
	}

	public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
		this.wanted = new Vec3(x, y, z);
		this.lookAtCooldown = true;
	}

	public void tick() {
		if (!lookAtCooldown || wanted == null)
			return;
		lookAtCooldown = false;
		double dx = wanted.x - mob.getX();
		double dy = wanted.y - mob.getEyeY();
		double dz = wanted.z - mob.getZ();
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		if (Math.abs(dy) > 1.0E-5 || horizontal > 1.0E-5) {
			mob.setYHeadRot((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
			mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
		}
	}
}
