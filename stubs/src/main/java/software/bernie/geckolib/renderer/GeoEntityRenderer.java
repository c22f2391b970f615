// Stand-in for GeckoLib's GeoEntityRenderer, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Renders a GeckoLib entity: render runs the entity's animation controllers, then the model's
 * setCustomAnimations, then each layer. A dying entity tips over by up to getDeathMaxRotation
 * degrees. Nothing is drawn.
 */
public class GeoEntityRenderer<T extends Entity & GeoEntity> extends EntityRenderer<T> {
	/** Limb swing below which the entity counts as standing still. */
	private static final float MOVING_THRESHOLD = 0.015F;

	protected final DefaultedEntityGeoModel<T> model;
	protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
	protected float scale = 1.0F;

	public GeoEntityRenderer(EntityRendererProvider.Context context, DefaultedEntityGeoModel<T> model) {
		super(context);
		this.model = model;
	}

	public DefaultedEntityGeoModel<T> getGeoModel() {
		return model;
	}

	public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
		renderLayers.add(layer);
		return this;
	}

	public GeoEntityRenderer<T> withScale(float scale) {
		this.scale = scale;
		return this;
	}

	@Override
	public ResourceLocation getTextureLocation(T animatable) {
		return model.getTextureResource(animatable);
	}

	/** How far, in degrees, a dying entity tips over. */
	protected float getDeathMaxRotation(T animatable) {
		return 90.0F;
	}

	@Override
	public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// This stub does not turn the model to the entity's yaw, so entityYaw goes unused;
		// GeckoLib's renderer faces the model along the body's rotation.
		poseStack.pushPose();
		poseStack.scale(scale, scale, scale);
		float limbSwing = 0.0F;
		float limbSwingAmount = 0.0F;
		if (entity instanceof LivingEntity living) {
			limbSwing = living.walkAnimation.position(partialTick);
			limbSwingAmount = living.walkAnimation.speed(partialTick);
			if (living.deathTime > 0) {
				// The tilt grows linearly and is full after 20 ticks: deathTime 10 with
				// partialTick 0 gives 45 of 90 degrees. GeckoLib, like the game's living
				// renderers, eases this in with a square root.
				float progress = Math.min(1.0F, (living.deathTime + partialTick) / 20.0F);
				poseStack.last().rotateZ((float) Math.toRadians(progress * getDeathMaxRotation(entity)));
			}
		}
		long instanceId = entity.getId();
		AnimationState<T> state = new AnimationState<>(entity, limbSwing, limbSwingAmount, partialTick, Math.abs(limbSwingAmount) > MOVING_THRESHOLD);
		AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(instanceId);
		for (AnimationController<T> controller : manager.getAnimationControllers().values())
			controller.process(state);
		model.setCustomAnimations(entity, instanceId, state);
		for (GeoRenderLayer<T> layer : renderLayers)
			layer.render(poseStack, entity, buffer, partialTick, packedLight);
		poseStack.popPose();
	}
}
