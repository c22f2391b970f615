/*
 * Builds and animates a crab-shaped mob model. The static layer builder places a body holding
 * three crystal groups, two claws each carrying a pincer, and eight legs on a 64x64 texture. The
 * constructor looks those parts up by the same names, so the two name lists must stay in step.
 * Each frame, setupAnim resets every pose, then shows crystal groups by the entity's crystal stage
 * and swings the legs with the walk cycle. It then drives claw and pincer motion from the attack
 * progress and finally applies a curled pose on top.
 */
package fr.jalrinor.nythoria.client;

import fr.jalrinor.nythoria.entity.ClawAttacker;
import fr.jalrinor.nythoria.entity.CrystalCrab;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;

public class GeodeCrabPurpleModel<T extends Mob> extends HierarchicalModel<T> {
	private final ModelPart root;
	private final ModelPart body;
	private final ModelPart clawR;
	private final ModelPart clawL;
	private final ModelPart pincerR;
	private final ModelPart pincerL;
	/**
	 * Index i holds the group named "stage" + (i + 1), and setupAnim shows it when the crystal
	 * stage is greater than i.
	 */
	private final ModelPart[] stages = new ModelPart[3];
	/**
	 * Indices 0 to 3 are the right legs and 4 to 7 the left, each side front to back; setupAnim
	 * uses i < 4 to choose the roll sign.
	 */
	private final ModelPart[] legs = new ModelPart[8];

	public GeodeCrabPurpleModel(ModelPart root) {
		this.root = root;
		body = root.getChild("body");
		// Part names are 1-based while the array is 0-based, so stages[0] is "stage1".
		for (int i = 0; i < 3; i++) stages[i] = body.getChild("stage" + (i + 1));
		clawR = root.getChild("claw_r");
		clawL = root.getChild("claw_l");
		pincerR = clawR.getChild("pincer_r");
		pincerL = clawL.getChild("pincer_l");
		String[] legNames = {"leg_r0", "leg_r1", "leg_r2", "leg_r3", "leg_l0", "leg_l1", "leg_l2", "leg_l3"};
		// The order of legNames fixes the index order that the leg animation and its side test
		// depend on.
		for (int i = 0; i < 8; i++) legs[i] = root.getChild(legNames[i]);
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 19.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		// All three stage groups share one pivot, so they differ only in which crystals they hold,
		// and hiding a group hides just those crystals.
		PartDefinition stage1 = body.addOrReplaceChild("stage1", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -4.5F, 0.0F, -0.0F, -0.0F, 0.0F));
		PartDefinition stage2 = body.addOrReplaceChild("stage2", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -4.5F, 0.0F, -0.0F, -0.0F, 0.0F));
		PartDefinition stage3 = body.addOrReplaceChild("stage3", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -4.5F, 0.0F, -0.0F, -0.0F, 0.0F));
		// The claws hang from the root, not the body, so body tilt in setupAnim does not carry
		// them.
		PartDefinition clawR = root.addOrReplaceChild("claw_r", CubeListBuilder.create(), PartPose.offsetAndRotation(5.0F, 19.0F, -5.0F, -0.0F, -0.0F, 0.0F));
		PartDefinition clawL = root.addOrReplaceChild("claw_l", CubeListBuilder.create(), PartPose.offsetAndRotation(-5.0F, 19.0F, -5.0F, -0.0F, -0.0F, 0.0F));
		PartDefinition pincerR = clawR.addOrReplaceChild("pincer_r", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -1.0F, -4.0F, -0.0F, -0.0F, 0.0F));
		PartDefinition pincerL = clawL.addOrReplaceChild("pincer_l", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -1.0F, -4.0F, -0.0F, -0.0F, 0.0F));
		PartDefinition legR0 = root.addOrReplaceChild("leg_r0", CubeListBuilder.create(), PartPose.offsetAndRotation(7.0F, 19.0F, -4.5F, -0.0F, -0.0F, 0.0F));
		PartDefinition legR1 = root.addOrReplaceChild("leg_r1", CubeListBuilder.create(), PartPose.offsetAndRotation(7.0F, 19.0F, -1.5F, -0.0F, -0.0F, 0.0F));
		PartDefinition legR2 = root.addOrReplaceChild("leg_r2", CubeListBuilder.create(), PartPose.offsetAndRotation(7.0F, 19.0F, 1.5F, -0.0F, -0.0F, 0.0F));
		PartDefinition legR3 = root.addOrReplaceChild("leg_r3", CubeListBuilder.create(), PartPose.offsetAndRotation(7.0F, 19.0F, 4.5F, -0.0F, -0.0F, 0.0F));
		PartDefinition legL0 = root.addOrReplaceChild("leg_l0", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.0F, 19.0F, -4.5F, -0.0F, -0.0F, 0.0F));
		PartDefinition legL1 = root.addOrReplaceChild("leg_l1", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.0F, 19.0F, -1.5F, -0.0F, -0.0F, 0.0F));
		PartDefinition legL2 = root.addOrReplaceChild("leg_l2", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.0F, 19.0F, 1.5F, -0.0F, -0.0F, 0.0F));
		PartDefinition legL3 = root.addOrReplaceChild("leg_l3", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.0F, 19.0F, 4.5F, -0.0F, -0.0F, 0.0F));
		body.addOrReplaceChild("body_0", CubeListBuilder.create().texOffs(0, 0).addBox(-7.0F, -2.0F, -6.0F, 14.0F, 4.0F, 12.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		body.addOrReplaceChild("shell_1", CubeListBuilder.create().texOffs(0, 16).addBox(-6.0F, -5.0F, -5.0F, 12.0F, 3.0F, 10.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		stage1.addOrReplaceChild("crystal_2", CubeListBuilder.create().texOffs(44, 16).addBox(-1.5F, -5.0F, -1.5F, 3.0F, 5.0F, 3.0F), PartPose.offsetAndRotation(1.5F, -0.0F, -0.5F, 0.1257F, -0.0F, -0.2094F));
		stage1.addOrReplaceChild("crystal_3", CubeListBuilder.create().texOffs(0, 29).addBox(-1.5F, -6.0F, -1.5F, 3.0F, 6.0F, 3.0F), PartPose.offsetAndRotation(-2.5F, -0.0F, 0.5F, -0.1047F, -0.0F, 0.1745F));
		stage2.addOrReplaceChild("crystal_4", CubeListBuilder.create().texOffs(12, 29).addBox(-1.0F, -4.0F, -1.0F, 2.0F, 4.0F, 2.0F), PartPose.offsetAndRotation(-0.0F, -0.0F, 3.0F, 0.0524F, -0.0F, -0.0873F));
		stage2.addOrReplaceChild("crystal_5", CubeListBuilder.create().texOffs(20, 29).addBox(-1.0F, -4.0F, -1.0F, 2.0F, 4.0F, 2.0F), PartPose.offsetAndRotation(-4.0F, -0.0F, 3.0F, -0.1885F, -0.0F, 0.3142F));
		stage3.addOrReplaceChild("crystal_6", CubeListBuilder.create().texOffs(28, 29).addBox(-1.0F, -3.0F, -1.0F, 2.0F, 3.0F, 2.0F), PartPose.offsetAndRotation(3.0F, -0.0F, 2.0F, -0.2094F, -0.0F, 0.3491F));
		body.addOrReplaceChild("stalk_7", CubeListBuilder.create().texOffs(36, 29).addBox(1.5F, -5.0F, -6.0F, 1.0F, 3.0F, 1.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		body.addOrReplaceChild("eye_8", CubeListBuilder.create().texOffs(40, 29).addBox(1.0F, -7.0F, -6.5F, 2.0F, 2.0F, 2.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		body.addOrReplaceChild("stalk_9", CubeListBuilder.create().texOffs(48, 29).addBox(-2.5F, -5.0F, -6.0F, 1.0F, 3.0F, 1.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		body.addOrReplaceChild("eye_10", CubeListBuilder.create().texOffs(52, 29).addBox(-3.0F, -7.0F, -6.5F, 2.0F, 2.0F, 2.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
		// Each claw mirrors the other: cubes yawed about 0.3491 rad in opposite directions, with
		// the claw cube and the pincer pivot both pushed 4 units forward to the arm's tip.
		clawR.addOrReplaceChild("arm_11", CubeListBuilder.create().texOffs(0, 38).addBox(-1.0F, -1.0F, -5.0F, 2.0F, 2.0F, 5.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.3491F, 0.0F));
		clawR.addOrReplaceChild("claw_12", CubeListBuilder.create().texOffs(14, 38).addBox(-2.0F, -1.0F, -6.0F, 4.0F, 3.0F, 6.0F), PartPose.offsetAndRotation(0.0F, 0.0F, -4.0F, -0.0F, -0.3491F, 0.0F));
		pincerR.addOrReplaceChild("pincer_13", CubeListBuilder.create().texOffs(34, 38).addBox(0.0F, -2.0F, -6.0F, 2.0F, 1.0F, 4.0F), PartPose.offsetAndRotation(0.0F, 1.0F, 0.0F, 0.2618F, -0.3491F, 0.0F));
		clawL.addOrReplaceChild("arm_14", CubeListBuilder.create().texOffs(46, 38).addBox(-1.0F, -1.0F, -5.0F, 2.0F, 2.0F, 5.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, 0.3491F, 0.0F));
		clawL.addOrReplaceChild("claw_15", CubeListBuilder.create().texOffs(0, 47).addBox(-2.0F, -1.0F, -6.0F, 4.0F, 3.0F, 6.0F), PartPose.offsetAndRotation(0.0F, 0.0F, -4.0F, -0.0F, 0.3491F, 0.0F));
		pincerL.addOrReplaceChild("pincer_16", CubeListBuilder.create().texOffs(20, 47).addBox(0.0F, -2.0F, -6.0F, 2.0F, 1.0F, 4.0F), PartPose.offsetAndRotation(0.0F, 1.0F, 0.0F, 0.2618F, 0.3491F, 0.0F));
		// Right leg boxes run from 0 to +7 on x and left ones from -7 to 0, so each leg grows
		// outward from its pivot. Roll is +0.6109 on the right and -0.6109 on the left, and yaw
		// fans from front to back in mirrored order.
		legR0.addOrReplaceChild("leg_17", CubeListBuilder.create().texOffs(32, 47).addBox(0.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.3142F, 0.6109F));
		legR1.addOrReplaceChild("leg_18", CubeListBuilder.create().texOffs(48, 47).addBox(0.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.1047F, 0.6109F));
		legR2.addOrReplaceChild("leg_19", CubeListBuilder.create().texOffs(0, 56).addBox(0.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, 0.1047F, 0.6109F));
		legR3.addOrReplaceChild("leg_20", CubeListBuilder.create().texOffs(16, 56).addBox(0.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, 0.3142F, 0.6109F));
		legL0.addOrReplaceChild("leg_21", CubeListBuilder.create().texOffs(32, 56).addBox(-7.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, 0.3142F, -0.6109F));
		legL1.addOrReplaceChild("leg_22", CubeListBuilder.create().texOffs(48, 56).addBox(-7.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, 0.1047F, -0.6109F));
		legL2.addOrReplaceChild("leg_23", CubeListBuilder.create().texOffs(0, 58).addBox(-7.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.1047F, -0.6109F));
		legL3.addOrReplaceChild("leg_24", CubeListBuilder.create().texOffs(16, 58).addBox(-7.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.3142F, -0.6109F));
		// Every texOffs above must fit inside this 64 by 64 texture.
		return LayerDefinition.create(mesh, 64, 64);
	}

	public ModelPart root() {
		return this.root;
	}

	@Override
	public void setupAnim(T entity, float animationPosition, float animationSpeed, float ageInTicks, float netHeadYaw, float headPitch) {
		// Later steps add to the current rotations and offsets, so without this reset the changes
		// would pile up frame after frame.
		this.root.getAllParts().forEach(ModelPart::resetPose);
		// Mobs that are not CrystalCrab keep these defaults and show all three crystal groups,
		// uncurled.
		int crystalStage = 3;
		boolean curled = false;
		if (entity instanceof CrystalCrab crab) {
			crystalStage = crab.getCrystalStage();
			curled = crab.isCurled();
		}
		// For example, stage 1 shows only stages[0], stage 0 hides all three, and any stage of 3
		// or more shows all.
		for (int i = 0; i < 3; i++) this.stages[i].visible = crystalStage > i;
		for (int i = 0; i < 8; i++) {
			// Odd legs run half a cycle (PI) behind even ones, and i * 0.6 staggers each leg
			// further; for leg 1 at position 0 the phase is PI + 0.6.
			float phase = animationPosition * 1.4F + (i % 2 == 0 ? 0.0F : Mth.PI) + i * 0.6F;
			// The roll is mirrored for the left legs because they point the other way, while the
			// yaw swing keeps one sign for both sides.
			float sign = i < 4 ? 1.0F : -1.0F;
			// Both swings scale with animationSpeed, so a mob standing still keeps its rest pose.
			this.legs[i].zRot += Mth.cos(phase) * 0.45F * animationSpeed * sign;
			this.legs[i].yRot += Mth.sin(phase) * 0.35F * animationSpeed;
		}
		// This is assigned rather than added; it works only because the reset leaves body roll at
		// its rest value of zero.
		this.body.zRot = Mth.cos(animationPosition * 1.4F) * 0.06F * animationSpeed;
		// ageInTicks minus tickCount is the partial tick, so the attacker can interpolate between
		// ticks; other mobs get zero and no attack motion.
		float clawAttack = entity instanceof ClawAttacker attacker ? attacker.getClawAttack(ageInTicks - entity.tickCount) : 0.0F;
		// Only positive progress swings the claws: at clawAttack 1 the swing is sin(0) = 0, and at
		// 0.5 it peaks at sin(PI/2) = 1.
		float clawSwing = clawAttack > 0.0F ? Mth.sin((1.0F - clawAttack) * Mth.PI) : 0.0F;
		// Rapid snapping while attacking, slow idle flex otherwise
		float pincerSnap = clawAttack > 0.0F
			? Mth.abs(Mth.sin((1.0F - clawAttack) * Mth.PI * 3.0F))
			: Mth.sin(ageInTicks * 0.08F) * 0.15F + 0.15F;
		// While attacking, the pincers snap three times as progress sweeps from 1 to 0, up to 0.7
		// rad. Idle flex stays between 0 and 0.3, so pitch is at most 0.21 rad.
		this.pincerR.xRot -= pincerSnap * 0.7F;
		this.pincerL.xRot -= pincerSnap * 0.7F;
		this.clawR.xRot -= clawSwing * 0.9F;
		this.clawL.xRot -= clawSwing * 0.9F;
		// Opposite yaw signs turn the two claws in mirror image while both pitch the same way.
		this.clawR.yRot += clawSwing * 0.35F;
		this.clawL.yRot -= clawSwing * 0.35F;
		// The body pitches slightly with the claw swing; at full swing that is 0.12 rad.
		this.body.xRot -= clawSwing * 0.12F;
		if (curled) {
			// Tuck legs and claws in and lower the body
			for (ModelPart leg : this.legs) {
				// Curling runs after the walk and attack steps, so it scales the leg roll already
				// built this frame down to a fifth.
				leg.zRot *= 0.2F;
				leg.y -= 1.5F;
			}
			// Moving the claws 3 units along +z brings them from their forward pivot at -5 back to
			// -2, closer to the body.
			this.clawR.z += 3.0F;
			this.clawL.z += 3.0F;
			this.clawR.y += 1.0F;
			this.clawL.y += 1.0F;
			this.body.y += 1.0F;
		}
	}
}
