/*
 * Generic GeckoLib renderer for small effect entities, each one mapped to the nythoria model,
 * texture and animations named by the given string.
 */
package fr.jalrinor.nythoria.client.vaelthoryn;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/** Rendu GeckoLib d'une entité-effet de Vaelthoryn (éclat, pic), sans ombre. */
public class VaelthorynEffectRenderer<T extends Entity & GeoEntity> extends GeoEntityRenderer<T> {

    /**
     * name must match the asset names under the nythoria namespace, and the type bound requires
     * the entity to implement GeoEntity.
     */
    public VaelthorynEffectRenderer(EntityRendererProvider.Context ctx, String name) {
        super(ctx, new DefaultedEntityGeoModel<>(ResourceLocation.fromNamespaceAndPath("nythoria", name)));
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
        // A zero radius draws no shadow under these effects.
        shadowRadius = 0f;
    }
}
