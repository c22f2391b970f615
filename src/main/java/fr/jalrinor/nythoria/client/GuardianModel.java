/*
 * Builds and animates the blocky model for ForgottenGolem entities. createBodyLayer lays out six
 * pivot groups with their boxes attached as children, the constructor looks those groups up by
 * name, and setupAnim poses them each frame. setupAnim resets every part, then stacks walking,
 * head tracking, an idle hover, and punch and slam swings. Last, it blends everything toward a
 * crouched resting pose, weighted by how far the golem has not yet stood up. Every phase value
 * comes from the golem, sampled at the frame's partial tick.
 */
package fr.jalrinor.nythoria.client;

import fr.jalrinor.nythoria.entity.ForgottenGolem;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class GuardianModel extends HierarchicalModel<ForgottenGolem> {

	private final ModelPart root;
	private final ModelPart body;
	private final ModelPart head;
	private final ModelPart armR;
	private final ModelPart armL;
	private final ModelPart legR;
	private final ModelPart legL;

	/**
	 * The names looked up here must match the group names created in createBodyLayer. head is
	 * fetched from body because it is nested there, so it inherits every body offset and tilt.
	 */
	public GuardianModel(ModelPart root) {
		this.root = root;
		this.body = root.getChild("body");
		this.head = this.body.getChild("head");
		this.armR = root.getChild("arm_r");
		this.armL = root.getChild("arm_l");
		this.legR = root.getChild("leg_r");
		this.legL = root.getChild("leg_l");
	}

	/**
	 * Each group is created with no boxes and only a pivot, and the visible boxes are added as
	 * children, so setupAnim can rotate a whole limb about its joint. Arms and legs hang from the
	 * root rather than the body, so tilting the body does not swing them. Texture offsets index
	 * into the 128 by 128 sheet passed to LayerDefinition.create at the end.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();

		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 12.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		PartDefinition head = body.addOrReplaceChild("head", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -15.0F, -5.0F, -0.0F, -0.0F, 0.0F));
		PartDefinition arm_r = root.addOrReplaceChild("arm_r", CubeListBuilder.create(), PartPose.offsetAndRotation(14.0F, -5.0F, -0.5F, -0.0F, -0.0F, 0.0F));
		PartDefinition arm_l = root.addOrReplaceChild("arm_l", CubeListBuilder.create(), PartPose.offsetAndRotation(-14.0F, -5.0F, -0.5F, -0.0F, -0.0F, 0.0F));
		PartDefinition leg_r = root.addOrReplaceChild("leg_r", CubeListBuilder.create(), PartPose.offsetAndRotation(6.0F, 12.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		PartDefinition leg_l = root.addOrReplaceChild("leg_l", CubeListBuilder.create(), PartPose.offsetAndRotation(-6.0F, 12.0F, 0.0F, -0.0F, -0.0F, 0.0F));

		leg_r.addOrReplaceChild("leg_0", CubeListBuilder.create().texOffs(0, 0).addBox(-3.5F, 0.0F, -3.5F, 7.0F, 12.0F, 7.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		leg_l.addOrReplaceChild("leg_1", CubeListBuilder.create().texOffs(28, 0).addBox(-3.5F, 0.0F, -3.5F, 7.0F, 12.0F, 7.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		body.addOrReplaceChild("pelvis_2", CubeListBuilder.create().texOffs(56, 0).addBox(-7.0F, -4.0F, -4.5F, 14.0F, 5.0F, 9.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		body.addOrReplaceChild("torso_3", CubeListBuilder.create().texOffs(0, 19).addBox(-10.0F, -14.0F, -6.0F, 20.0F, 14.0F, 12.0F), PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, -0.1396F, -0.0F, 0.0F));
		body.addOrReplaceChild("heart_4", CubeListBuilder.create().texOffs(64, 19).addBox(-2.5F, -10.0F, -7.5F, 5.0F, 5.0F, 2.0F), PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, -0.1396F, -0.0F, 0.0F));
		body.addOrReplaceChild("moss_back_5", CubeListBuilder.create().texOffs(78, 19).addBox(-9.0F, -14.5F, 1.0F, 18.0F, 3.5F, 5.5F), PartPose.offsetAndRotation(0.0F, -4.0F, 0.0F, -0.1396F, -0.0F, 0.0F));
		body.addOrReplaceChild("crystal_6", CubeListBuilder.create().texOffs(0, 45).addBox(-1.5F, -5.0F, -1.5F, 3.0F, 5.0F, 3.0F), PartPose.offsetAndRotation(4.5F, -16.0F, 4.5F, 0.3491F, -0.0F, 0.2618F));
		body.addOrReplaceChild("crystal_7", CubeListBuilder.create().texOffs(12, 45).addBox(-1.0F, -4.0F, -1.0F, 2.0F, 4.0F, 2.0F), PartPose.offsetAndRotation(-4.0F, -15.0F, 3.0F, 0.2618F, -0.0F, -0.3491F));
		head.addOrReplaceChild("head_8", CubeListBuilder.create().texOffs(20, 45).addBox(-4.5F, -8.0F, -4.0F, 9.0F, 8.0F, 8.0F), PartPose.offsetAndRotation(0.0F, 1.0F, -1.0F, -0.1745F, -0.0F, 0.0F));
		head.addOrReplaceChild("brow_9", CubeListBuilder.create().texOffs(54, 45).addBox(-5.0F, -8.0F, -4.5F, 10.0F, 2.0F, 2.5F), PartPose.offsetAndRotation(0.0F, 1.0F, -1.0F, -0.1745F, -0.0F, 0.0F));
		arm_r.addOrReplaceChild("shoulder_10", CubeListBuilder.create().texOffs(78, 45).addBox(-4.0F, -4.0F, -5.0F, 8.0F, 8.0F, 9.0F), PartPose.offsetAndRotation(0.0F, 1.0F, 0.5F, -0.0F, -0.0F, 0.1047F));
		arm_r.addOrReplaceChild("moss_drape_11", CubeListBuilder.create().texOffs(0, 62).addBox(-4.5F, -4.5F, -5.5F, 9.0F, 3.5F, 10.0F), PartPose.offsetAndRotation(0.0F, 1.0F, 0.5F, -0.0F, -0.0F, 0.1047F));
		arm_r.addOrReplaceChild("arm_12", CubeListBuilder.create().texOffs(38, 62).addBox(-3.5F, -1.0F, -4.0F, 7.0F, 17.0F, 7.0F), PartPose.offsetAndRotation(0.0F, 5.0F, 0.5F, 0.1047F, -0.0F, 0.0698F));
		arm_r.addOrReplaceChild("fist_13", CubeListBuilder.create().texOffs(66, 62).addBox(-4.5F, 16.0F, -5.0F, 9.0F, 8.0F, 9.0F), PartPose.offsetAndRotation(0.0F, 5.0F, 0.5F, 0.1047F, -0.0F, 0.0698F));
		arm_l.addOrReplaceChild("shoulder_14", CubeListBuilder.create().texOffs(0, 86).addBox(-4.0F, -4.0F, -5.0F, 8.0F, 8.0F, 9.0F), PartPose.offsetAndRotation(0.0F, 1.0F, 0.5F, -0.0F, -0.0F, -0.1047F));
		arm_l.addOrReplaceChild("moss_drape_15", CubeListBuilder.create().texOffs(34, 86).addBox(-4.5F, -4.5F, -5.5F, 9.0F, 3.5F, 10.0F), PartPose.offsetAndRotation(0.0F, 1.0F, 0.5F, -0.0F, -0.0F, -0.1047F));
		arm_l.addOrReplaceChild("arm_16", CubeListBuilder.create().texOffs(72, 86).addBox(-3.5F, -1.0F, -4.0F, 7.0F, 17.0F, 7.0F), PartPose.offsetAndRotation(0.0F, 5.0F, 0.5F, 0.1047F, -0.0F, -0.0698F));
		arm_l.addOrReplaceChild("fist_17", CubeListBuilder.create().texOffs(0, 110).addBox(-4.5F, 16.0F, -5.0F, 9.0F, 8.0F, 9.0F), PartPose.offsetAndRotation(0.0F, 5.0F, 0.5F, 0.1047F, -0.0F, -0.0698F));

		return LayerDefinition.create(mesh, 128, 128);
	}

	@Override
	public ModelPart root() { return this.root; }

	@Override
	public void setupAnim(ForgottenGolem golem, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Resetting first is required because later steps add to y and xRot. Without it, the
		// hover, curl and swing offsets would pile up frame after frame.
		this.root().getAllParts().forEach(ModelPart::resetPose);
		// This is the fractional part of the frame: ageInTicks 100.4 with tickCount 100 gives 0.4.
		// It is passed to each progress getter so the phases interpolate smoothly between ticks.
		float partialTick = ageInTicks - golem.tickCount;
		float rise = golem.getStandProgress(partialTick);
		// sleep is 1 while the golem is fully down and 0 once fully risen. For example, rise 0.25
		// gives sleep 0.75.
		float sleep = 1.0F - rise;
		// Scaled by rise so a golem that is still getting up cannot walk. The legs swing in
		// opposite directions, and each arm swings against its same-side leg at 80 percent.
		float stride = Mth.cos(limbSwing * 0.6662F) * 0.9F * limbSwingAmount * rise;
		this.legR.xRot = stride;
		this.legL.xRot = -stride;
		this.armR.xRot = -stride * 0.8F;
		this.armL.xRot = stride * 0.8F;
		this.head.yRot = netHeadYaw * Mth.DEG_TO_RAD * rise;
		// Head tracking fades out with rise, while a downward nod of up to 0.45 radians fades in
		// with sleep.
		this.head.xRot = headPitch * Mth.DEG_TO_RAD * rise + 0.45F * sleep;
		// A slow bob with a period of about 126 ticks and an amplitude of 0.25. The legs are left
		// out so the feet stay planted.
		float hover = Mth.sin(ageInTicks * 0.05F) * 0.25F;
		this.body.y += hover;
		this.armR.y += hover;
		this.armL.y += hover;
		float punch = golem.getPunchProgress(partialTick);
		if (punch > 0.0F) {
			// sin of punch times pi rises from 0 to 1.8 radians at punch 0.5 and returns to 0 at
			// punch 1. The left arm follows at 60 percent, peaking at 1.08.
			float swing = Mth.sin(punch * (float) Math.PI) * 1.8F;
			this.armR.xRot -= swing;
			this.armL.xRot -= swing * 0.6F;
		}
		float slam = golem.getSlamProgress(partialTick);
		if (slam > 0.0F) {
			// dip climbs from 0 to 1 over the first half of the slam and falls back to 0 over the
			// second half. For example, slam 0.25 and slam 0.75 both give 0.5.
			float dip = slam > 0.5F ? (1.0F - slam) * 2.0F : slam * 2.0F;
			// In the first half, arms runs from -0.4 at the start to 2.9 at slam 0.5; slam 0.25
			// gives -0.4 plus 1.65, which is 1.25. In the second half it shrinks with dip from 2.9
			// back to 0.
			float arms = slam > 0.5F ? dip * 2.9F : -0.4F + dip * 3.3F;
			this.armR.xRot -= arms;
			this.armL.xRot -= arms;
			// The body leans by 0.35 times one minus dip in the first half, reaching 0 at the
			// midpoint. It then leans by -0.15 times dip in the second half, easing back to 0 as
			// the slam ends.
			this.body.xRot += slam > 0.5F ? -0.15F * dip : 0.35F * (1.0F - dip);
		}
		// This runs last so its lerps blend whatever the walk, punch and slam steps produced
		// toward the resting pose. At sleep 1 the legs end at -1.5 and the arms at -0.55,
		// regardless of earlier values.
		if (sleep > 0.0F) {
			// Positive y moves parts down in model space, so the whole figure sinks by up to 8.5
			// units while asleep. For example, sleep 0.5 lowers it by 4.25.
			float curl = 8.5F * sleep;
			this.body.y += curl;
			this.armR.y += curl;
			this.armL.y += curl;
			this.legR.y += curl;
			this.legL.y += curl;
			this.legR.xRot = Mth.lerp(sleep, this.legR.xRot, -1.5F);
			this.legL.xRot = Mth.lerp(sleep, this.legL.xRot, -1.5F);
			this.legR.yRot = 0.15F * sleep;
			this.legL.yRot = -0.15F * sleep;
			this.armR.xRot = Mth.lerp(sleep, this.armR.xRot, -0.55F);
			this.armL.xRot = Mth.lerp(sleep, this.armL.xRot, -0.55F);
			this.body.xRot += 0.18F * sleep;
		}
	}
}
