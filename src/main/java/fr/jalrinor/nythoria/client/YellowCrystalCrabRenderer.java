/*
 * Draws the yellow crystal crab with the model baked from its registered layer, one fixed texture
 * and a uniform enlargement.
 */
package fr.jalrinor.nythoria.client;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.jalrinor.nythoria.entity.YellowCrystalCrab;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class YellowCrystalCrabRenderer extends MobRenderer<YellowCrystalCrab, GeodeCrabYellowModel<YellowCrystalCrab>> {

    private static final ResourceLocation TEX = ResourceLocation.fromNamespaceAndPath(
            "nythoria", "textures/entity/geode_crab_yellow.png");

    public YellowCrystalCrabRenderer(EntityRendererProvider.Context ctx) {
        // 0.7f is the shadow radius given to MobRenderer.
        super(ctx, new GeodeCrabYellowModel<>(ctx.bakeLayer(NythoriaClientEvents.CRAB_YELLOW_LAYER)), 0.7f);
    }

    @Override
    protected void scale(YellowCrystalCrab crab, PoseStack poseStack, float partialTick) {
        // Enlarges the model by 15% on all three axes before it is drawn.
        poseStack.scale(1.15f, 1.15f, 1.15f);
    }

    @Override
    public ResourceLocation getTextureLocation(YellowCrystalCrab crab) {
        // Every crab gets the same texture, whatever its state.
        return TEX;
    }
}
