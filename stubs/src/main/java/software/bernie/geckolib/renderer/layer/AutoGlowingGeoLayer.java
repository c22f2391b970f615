// Stand-in for GeckoLib's AutoGlowingGeoLayer, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the model again full-bright with the texture's glowmask (the texture's name plus
 * "_glowmask"); here it only asks the buffer for that render type.
 */
public class AutoGlowingGeoLayer<T extends Entity & GeoEntity> extends GeoRenderLayer<T> {
	public AutoGlowingGeoLayer(GeoEntityRenderer<T> renderer) {
		super(renderer);
	}

	protected RenderType getRenderType(T animatable) {
		ResourceLocation texture = renderer.getTextureLocation(animatable);
		String path = texture.getPath();
		String glowmask = path.endsWith(".png") ? path.substring(0, path.length() - 4) + "_glowmask.png" : path + "_glowmask";
		return RenderType.eyes(ResourceLocation.fromNamespaceAndPath(texture.getNamespace(), glowmask));
	}

	@Override
	public void render(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, float partialTick, int packedLight) {
		bufferSource.getBuffer(getRenderType(animatable));
	}
}
