// Stand-in for Minecraft's EntityModel, written from Nythoria's calls; not the real class.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

/** A model posed from an entity: the renderer sets the flags, then calls setupAnim. */
public abstract class EntityModel<T extends Entity> {
	public float attackTime;
	public boolean young;

	public abstract void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
}
