/*
 * Renders the forge echo entity with GeckoLib, taking its model, texture and animations from the
 * resources named after nythoria:forge_echo through the defaulted model, and adding a glowing
 * layer.
 */
package fr.jalrinor.nythoria.client.vaelthoryn;

import fr.jalrinor.nythoria.entity.vaelthoryn.ForgeEchoEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/** Rendu GeckoLib du Chaudronnier d'Écho. */
public class ChaudronnierRenderer extends GeoEntityRenderer<ForgeEchoEntity> {

    public ChaudronnierRenderer(EntityRendererProvider.Context c) {
        super(c, new DefaultedEntityGeoModel<>(
                ResourceLocation.fromNamespaceAndPath("nythoria", "forge_echo")));
        // Draws the glowing parts of the texture as emissive, over the base model.
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
        shadowRadius = 0.9f;
        // Shrinks the model to 90%; the shadow radius above is set separately.
        withScale(0.9f);
    }

    /** Pas de basculement à la mort. */
    @Override
    protected float getDeathMaxRotation(ForgeEchoEntity entity) {
        return 0f;
    }
}
