/*
 * Draws the Awakened Guardian with the golem model baked from GOLEM_LAYER, enlarged by a quarter,
 * and adds an always-on glow layer over its skin. The renderer supplies only the texture, the
 * scale and the glow render type; pose and animation come from the shared model.
 */
package fr.jalrinor.nythoria.client;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.jalrinor.nythoria.entity.AwakenedGuardian;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

/** Renders the Awakened Guardian with the Forgotten Golem model plus its own skin and glow. */
public class AwakenedGuardianRenderer extends MobRenderer<AwakenedGuardian, ForgottenGolemModel<AwakenedGuardian>> {

    private static final ResourceLocation TEX =
            ResourceLocation.fromNamespaceAndPath("nythoria", "textures/entity/awakened_guardian.png");
    /**
     * The eyes render type draws this texture unaffected by world light, so the glow stays bright
     * in darkness.
     */
    private static final RenderType GLOW = RenderType.eyes(
            ResourceLocation.fromNamespaceAndPath("nythoria", "textures/entity/awakened_guardian_glow.png"));

    public AwakenedGuardianRenderer(EntityRendererProvider.Context c) {
        super(c, new ForgottenGolemModel<>(c.bakeLayer(NythoriaClientEvents.GOLEM_LAYER)), 1.0f);
        this.addLayer(new EyesLayer<>(this) {
            @Override public RenderType renderType() { return GLOW; }
        });
    }

    @Override
    protected void scale(AwakenedGuardian entity, PoseStack pose, float partialTick) {
        // Uniform 1.25 scale enlarges the golem model for this entity.
        pose.scale(1.25f, 1.25f, 1.25f);
    }

    @Override
    public ResourceLocation getTextureLocation(AwakenedGuardian e) { return TEX; }
}
