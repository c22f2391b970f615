/*
 * Pairs the crystal crab entity with the purple geode crab model, baked from CRAB_PURPLE_LAYER.
 * The renderer adds no layers of its own and returns one fixed texture for every crab.
 */
package fr.jalrinor.nythoria.client;

import fr.jalrinor.nythoria.entity.CrystalCrab;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/** Renders {@link CrystalCrab} with the purple geode crab model and texture. */
public class CrystalCrabRenderer extends MobRenderer<CrystalCrab, GeodeCrabPurpleModel<CrystalCrab>> {

    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("nythoria", "textures/entity/geode_crab_purple.png");

    public CrystalCrabRenderer(EntityRendererProvider.Context ctx) {
        // 0.6f is the shadow radius drawn under the crab.
        super(ctx, new GeodeCrabPurpleModel<>(ctx.bakeLayer(NythoriaClientEvents.CRAB_PURPLE_LAYER)), 0.6f);
    }

    @Override
    public ResourceLocation getTextureLocation(CrystalCrab e) { return TEX; }
}
