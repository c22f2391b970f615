/*
 * Renders the Forgotten Golem with GuardianModel, baked from GUARDIAN_LAYER, at 1.15 scale. An
 * emissive visor layer is drawn only while the entity's stand progress exceeds one half. Its glow
 * therefore switches on partway through the stand animation instead of showing while the golem is
 * still dormant.
 */
package fr.jalrinor.nythoria.client;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.jalrinor.nythoria.entity.ForgottenGolem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public class ForgottenGolemRenderer extends MobRenderer<ForgottenGolem, GuardianModel> {

    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("nythoria", "textures/entity/forgotten_guardian.png");
    /**
     * Eyes render type keeps the visor texture fully lit regardless of world lighting.
     */
    private static final RenderType GLOW = RenderType.eyes(
            ResourceLocation.fromNamespaceAndPath("nythoria", "textures/entity/forgotten_guardian_glow.png"));

    public ForgottenGolemRenderer(EntityRendererProvider.Context c) {
        super(c, new GuardianModel(c.bakeLayer(NythoriaClientEvents.GUARDIAN_LAYER)), 1.0f);
        // The anonymous layer overrides both the render type and render, so the glow texture is
        // drawn only when the gate in render allows it.
        this.addLayer(new EyesLayer<>(this) {
            @Override public RenderType renderType() { return GLOW; }
            // Stand progress is read with the partial tick for smooth per-frame values. At exactly
            // 0.5 the visors stay dark, and just above it they appear at full brightness, with no
            // fade.
            @Override public void render(PoseStack pose, MultiBufferSource buffer, int light, ForgottenGolem entity,
                                         float limbSwing, float limbSwingAmount, float partialTick, float age, float yaw, float pitch) {
                // visors only once the stand progress is past half
                if (entity.getStandProgress(partialTick) > 0.5f)
                    super.render(pose, buffer, light, entity, limbSwing, limbSwingAmount, partialTick, age, yaw, pitch);
            }
        });
    }

    @Override
    protected void scale(ForgottenGolem entity, PoseStack pose, float partialTick) {
        // 1.15 scale is applied to the pose stack before the model draws, so it also enlarges the
        // glow layer.
        pose.scale(1.15f, 1.15f, 1.15f);
    }

    @Override
    public ResourceLocation getTextureLocation(ForgottenGolem e) { return TEX; }
}
