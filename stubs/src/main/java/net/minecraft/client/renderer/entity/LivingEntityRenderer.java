// Stand-in for Minecraft's LivingEntityRenderer, written from Nythoria's calls; not the real class.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Renders a living entity with a model and layers: render sets the model's flags from the entity,
 * calls setupAnim, then each layer's render. Nothing is drawn.
 */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
	protected M model;
	protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

	protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		this.model = model;
		this.shadowRadius = shadowRadius;
	}

	public final boolean addLayer(RenderLayer<T, M> layer) {
		return layers.add(layer);
	}

	public M getModel() {
		return model;
	}

	@Override
	public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		poseStack.pushPose();
		model.attackTime = entity.getAttackAnim(partialTick);
		model.young = entity.isBaby();
		// In this stub, head yaw and pitch are not interpolated by partialTick and a baby's limb
		// swing is not tripled, unlike Minecraft.
		float netHeadYaw = Mth.wrapDegrees(entity.yHeadRot - entity.yBodyRot);
		float headPitch = entity.getXRot();
		float ageInTicks = entity.tickCount + partialTick;
		scale(entity, poseStack, partialTick);
		float limbSwing = entity.walkAnimation.position(partialTick);
		float limbSwingAmount = Math.min(entity.walkAnimation.speed(partialTick), 1.0F);
		model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		// Layers render here even for spectators, and the model itself is never drawn, unlike
		// Minecraft.
		for (RenderLayer<T, M> layer : layers)
			layer.render(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
		poseStack.popPose();
	}

	protected void scale(T entity, PoseStack poseStack, float partialTick) {
	}
}
