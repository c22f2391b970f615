// Stand-in for GeckoLib's GeoRenderLayer, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** Something drawn over a GeckoLib renderer's model. */
public abstract class GeoRenderLayer<T extends Entity & GeoEntity> {
	protected final GeoEntityRenderer<T> renderer;

	public GeoRenderLayer(GeoEntityRenderer<T> renderer) {
		this.renderer = renderer;
	}

	public abstract void render(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, float partialTick, int packedLight);
}
