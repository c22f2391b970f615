/*
 * Renders the ancient smith with DwarfSmithModel, baked from the layer location this class
 * declares, using one fixed texture for every instance. LAYER is public so the model's layer
 * definition can be registered under the same location that the constructor bakes.
 */
package fr.jalrinor.nythoria.client;

import fr.jalrinor.nythoria.dwarf.AncientSmith;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class DwarfSmithRenderer extends MobRenderer<AncientSmith, DwarfSmithModel> {

    public static final ModelLayerLocation LAYER =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("nythoria", "ancient_smith"), "main");

    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("nythoria", "textures/entity/ancient_smith.png");

    public DwarfSmithRenderer(EntityRendererProvider.Context context) {
        // bakeLayer looks up the definition registered for LAYER, so that registration must exist
        // before the renderer is created; 0.45F is the shadow radius.
        super(context, new DwarfSmithModel(context.bakeLayer(LAYER)), 0.45F);
    }

    @Override
    public ResourceLocation getTextureLocation(AncientSmith entity) {
        return TEXTURE;
    }
}
