// Stand-in for Minecraft's RenderLayerParent, written from Nythoria's calls; not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

/** The renderer a layer draws over. */
public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
}
