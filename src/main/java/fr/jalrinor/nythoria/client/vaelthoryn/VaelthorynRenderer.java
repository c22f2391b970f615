package fr.jalrinor.nythoria.client.vaelthoryn;

import fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/** Rendu GeckoLib de Vaelthoryn. */
public class VaelthorynRenderer extends GeoEntityRenderer<VaelthorynEntity> {

    /**
     * The default model is vaelthoryn at scale 1, which gives a 1.4 shadow radius.
     */
    public VaelthorynRenderer(EntityRendererProvider.Context c) {
        this(c, "vaelthoryn", 1f);
    }

    /**
     * Variante par modèle + échelle de base ; l'échelle n'est appliquée que si elle ne vaut pas 1.
     */
    public VaelthorynRenderer(EntityRendererProvider.Context c, String model, float scale) {
        super(c, new VaelthorynModel(model));
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
        // The shadow grows with the scale. For example, scale 2 gives a radius of 2.8.
        shadowRadius = 1.4f * scale;
        if (scale != 1f) withScale(scale);
    }

    /** Pas de basculement à la mort. */
    @Override
    protected float getDeathMaxRotation(VaelthorynEntity animatable) {
        return 0f;
    }
}
