/*
 * Builds and animates a crab model from a part tree on a 128x64 texture. The tree has a body with
 * three crystal groups, two claws that each carry a pincer, and eight legs. createBodyLayer
 * defines the parts by name, and the constructor looks them up by those same names, so the two
 * must stay in step. Each frame, setupAnim first resets every part to its defined pose and then
 * adds motion on top: crystal visibility, the leg gait, claw and pincer motion from the attack
 * progress, and last the curled adjustments. A mob that is not a CrystalCrab shows all crystals
 * and is never curled; one that is not a ClawAttacker gets only the idle pincer motion.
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

public class GeodeCrabYellowModel<T extends Mob> extends HierarchicalModel<T> {
    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart clawR;
    private final ModelPart clawL;
    private final ModelPart pincerR;
    private final ModelPart pincerL;
    /**
     * Entry i holds the part "stage" + (i + 1), and setupAnim shows it only when the crystal stage
     * is greater than i.
     */
    private final ModelPart[] stages = new ModelPart[3];
    /**
     * Indices 0 to 3 are the right legs at x = 7 and 4 to 7 the left legs at x = -7, and setupAnim
     * picks the mirror sign from i < 4, so this order must match legNames.
     */
    private final ModelPart[] legs = new ModelPart[8];

    public GeodeCrabYellowModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        for (int i = 0; i < 3; i++) {
            this.stages[i] = this.body.getChild("stage" + (i + 1));
        }
        this.clawR = root.getChild("claw_r");
        this.clawL = root.getChild("claw_l");
        // The pincers are children of the claws, so any claw rotation carries the pincer with it
        // before the pincer's own xRot is applied.
        this.pincerR = this.clawR.getChild("pincer_r");
        this.pincerL = this.clawL.getChild("pincer_l");
        // The order is right legs front to back, then left legs front to back, which gives the
        // index layout the gait phase and side sign depend on.
        String[] legNames = {"leg_r0", "leg_r1", "leg_r2", "leg_r3", "leg_l0", "leg_l1", "leg_l2", "leg_l3"};
        for (int i = 0; i < 8; i++) {
            this.legs[i] = root.getChild(legNames[i]);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Pivot of the body is at y 19, which is also the pivot height of the claws and legs, so
        // all three groups turn about the same level.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 19.0F, 0.0F, -0.0F, -0.0F, 0.0F));
        // All three stage groups share one pivot and differ only in the crystals they hold, so
        // hiding a group removes just those crystals.
        PartDefinition stage1 = body.addOrReplaceChild("stage1", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -4.5F, 0.0F, -0.0F, -0.0F, 0.0F));
        PartDefinition stage2 = body.addOrReplaceChild("stage2", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -4.5F, 0.0F, -0.0F, -0.0F, 0.0F));
        PartDefinition stage3 = body.addOrReplaceChild("stage3", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -4.5F, 0.0F, -0.0F, -0.0F, 0.0F));
        // The claws hang from the root rather than the body, so the body's tilt during an attack
        // does not carry them, and each gets its own rotation in setupAnim.
        PartDefinition clawR = root.addOrReplaceChild("claw_r", CubeListBuilder.create(), PartPose.offsetAndRotation(5.0F, 19.0F, -5.0F, -0.0F, -0.0F, 0.0F));
        PartDefinition clawL = root.addOrReplaceChild("claw_l", CubeListBuilder.create(), PartPose.offsetAndRotation(-5.0F, 19.0F, -5.0F, -0.0F, -0.0F, 0.0F));
        PartDefinition pincerR = clawR.addOrReplaceChild("pincer_r", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -1.0F, -4.0F, -0.0F, -0.0F, 0.0F));
        PartDefinition pincerL = clawL.addOrReplaceChild("pincer_l", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -1.0F, -4.0F, -0.0F, -0.0F, 0.0F));
        // Leg pivots sit at x = ±7, the edge of the 14-wide body box, spaced 3 units apart in z
        // from -4.5 to 4.5.
        PartDefinition legR0 = root.addOrReplaceChild("leg_r0", CubeListBuilder.create(), PartPose.offsetAndRotation(7.0F, 19.0F, -4.5F, -0.0F, -0.0F, 0.0F));
        PartDefinition legR1 = root.addOrReplaceChild("leg_r1", CubeListBuilder.create(), PartPose.offsetAndRotation(7.0F, 19.0F, -1.5F, -0.0F, -0.0F, 0.0F));
        PartDefinition legR2 = root.addOrReplaceChild("leg_r2", CubeListBuilder.create(), PartPose.offsetAndRotation(7.0F, 19.0F, 1.5F, -0.0F, -0.0F, 0.0F));
        PartDefinition legR3 = root.addOrReplaceChild("leg_r3", CubeListBuilder.create(), PartPose.offsetAndRotation(7.0F, 19.0F, 4.5F, -0.0F, -0.0F, 0.0F));
        PartDefinition legL0 = root.addOrReplaceChild("leg_l0", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.0F, 19.0F, -4.5F, -0.0F, -0.0F, 0.0F));
        PartDefinition legL1 = root.addOrReplaceChild("leg_l1", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.0F, 19.0F, -1.5F, -0.0F, -0.0F, 0.0F));
        PartDefinition legL2 = root.addOrReplaceChild("leg_l2", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.0F, 19.0F, 1.5F, -0.0F, -0.0F, 0.0F));
        PartDefinition legL3 = root.addOrReplaceChild("leg_l3", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.0F, 19.0F, 4.5F, -0.0F, -0.0F, 0.0F));
        // The box spans x from -7 to 7 and z from -6 to 6 around the body pivot, and shell_1 sits
        // just above it from y -5 to -2.
        body.addOrReplaceChild("body_0",
                CubeListBuilder.create().texOffs(0, 0).addBox(-7.0F, -2.0F, -6.0F, 14.0F, 4.0F, 12.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
        body.addOrReplaceChild("shell_1",
                CubeListBuilder.create().texOffs(52, 0).addBox(-6.0F, -5.0F, -5.0F, 12.0F, 3.0F, 10.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
        // Crystal boxes extend toward negative y from their pivot, and small x and z rotations
        // tilt each one; for example 0.1257 rad is about 7.2 degrees and -0.2094 rad is about -12
        // degrees.
        stage1.addOrReplaceChild("crystal_2",
                CubeListBuilder.create().texOffs(96, 0).addBox(-2.0F, -7.0F, -2.0F, 4.0F, 7.0F, 4.0F),
                PartPose.offsetAndRotation(1.0F, -0.0F, 0.0F, 0.1257F, -0.0F, -0.2094F));
        stage1.addOrReplaceChild("crystal_3",
                CubeListBuilder.create().texOffs(112, 0).addBox(-2.0F, -8.0F, -2.0F, 4.0F, 8.0F, 4.0F),
                PartPose.offsetAndRotation(-3.0F, -0.0F, 1.0F, -0.1047F, -0.0F, 0.1745F));
        stage2.addOrReplaceChild("crystal_4",
                CubeListBuilder.create().texOffs(0, 16).addBox(-1.5F, -6.0F, -1.5F, 3.0F, 6.0F, 3.0F),
                PartPose.offsetAndRotation(-0.5F, -0.0F, 3.5F, 0.0524F, -0.0F, -0.0873F));
        stage2.addOrReplaceChild("crystal_5",
                CubeListBuilder.create().texOffs(12, 16).addBox(-1.5F, -6.0F, -1.5F, 3.0F, 6.0F, 3.0F),
                PartPose.offsetAndRotation(-4.5F, -0.0F, 3.5F, -0.1885F, -0.0F, 0.3142F));
        stage3.addOrReplaceChild("crystal_6",
                CubeListBuilder.create().texOffs(24, 16).addBox(-1.5F, -4.0F, -1.5F, 3.0F, 4.0F, 3.0F),
                PartPose.offsetAndRotation(2.5F, -0.0F, 2.5F, -0.2094F, -0.0F, 0.3491F));
        stage3.addOrReplaceChild("crystal_7",
                CubeListBuilder.create().texOffs(36, 16).addBox(-1.5F, -7.0F, -1.5F, 3.0F, 7.0F, 3.0F),
                PartPose.offsetAndRotation(-5.5F, -0.0F, -1.5F, 0.1885F, -0.0F, -0.3142F));
        stage3.addOrReplaceChild("crystal_8",
                CubeListBuilder.create().texOffs(48, 16).addBox(-1.5F, -6.0F, -1.5F, 3.0F, 6.0F, 3.0F),
                PartPose.offsetAndRotation(3.5F, -0.0F, -1.5F, -0.1466F, -0.0F, 0.2443F));
        body.addOrReplaceChild("stalk_9",
                CubeListBuilder.create().texOffs(60, 16).addBox(1.5F, -5.0F, -6.0F, 1.0F, 3.0F, 1.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
        body.addOrReplaceChild("eye_10",
                CubeListBuilder.create().texOffs(64, 16).addBox(1.0F, -7.0F, -6.5F, 2.0F, 2.0F, 2.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
        body.addOrReplaceChild("stalk_11",
                CubeListBuilder.create().texOffs(72, 16).addBox(-2.5F, -5.0F, -6.0F, 1.0F, 3.0F, 1.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
        body.addOrReplaceChild("eye_12",
                CubeListBuilder.create().texOffs(76, 16).addBox(-3.0F, -7.0F, -6.5F, 2.0F, 2.0F, 2.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
        // The claw parts are yawed ±0.3491 rad (about 20 degrees), with the right side negative
        // and the left positive, so the two claws mirror each other.
        clawR.addOrReplaceChild("arm_13",
                CubeListBuilder.create().texOffs(84, 16).addBox(-1.0F, -1.0F, -5.0F, 2.0F, 2.0F, 5.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.3491F, 0.0F));
        clawR.addOrReplaceChild("claw_14",
                CubeListBuilder.create().texOffs(98, 16).addBox(-3.0F, -2.0F, -8.0F, 5.0F, 4.0F, 8.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, -4.0F, -0.0F, -0.3491F, 0.0F));
        // The pincer is pitched 0.2618 rad (15 degrees) on top of the claw's yaw, and setupAnim
        // subtracts further xRot from this rest angle.
        pincerR.addOrReplaceChild("pincer_15",
                CubeListBuilder.create().texOffs(0, 28).addBox(-1.0F, -3.0F, -8.0F, 3.0F, 1.0F, 6.0F),
                PartPose.offsetAndRotation(0.0F, 1.0F, 0.0F, 0.2618F, -0.3491F, 0.0F));
        clawL.addOrReplaceChild("arm_16",
                CubeListBuilder.create().texOffs(18, 28).addBox(-1.0F, -1.0F, -5.0F, 2.0F, 2.0F, 5.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, 0.3491F, 0.0F));
        clawL.addOrReplaceChild("claw_17",
                CubeListBuilder.create().texOffs(32, 28).addBox(-3.0F, -2.0F, -8.0F, 5.0F, 4.0F, 8.0F),
                PartPose.offsetAndRotation(0.0F, 0.0F, -4.0F, -0.0F, 0.3491F, 0.0F));
        pincerL.addOrReplaceChild("pincer_18",
                CubeListBuilder.create().texOffs(58, 28).addBox(-1.0F, -3.0F, -8.0F, 3.0F, 1.0F, 6.0F),
                PartPose.offsetAndRotation(0.0F, 1.0F, 0.0F, 0.2618F, 0.3491F, 0.0F));
        // Right leg boxes extend toward +x from the pivot and left ones toward -x; the 0.6109 rad
        // (35 degree) zRot flips sign by side, and the yRot runs -0.3142, -0.1047, 0.1047, 0.3142
        // so the four legs on a side fan out front to back.
        legR0.addOrReplaceChild("leg_19",
                CubeListBuilder.create().texOffs(76, 28).addBox(0.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.3142F, 0.6109F));
        legR1.addOrReplaceChild("leg_20",
                CubeListBuilder.create().texOffs(92, 28).addBox(0.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.1047F, 0.6109F));
        legR2.addOrReplaceChild("leg_21",
                CubeListBuilder.create().texOffs(108, 28).addBox(0.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, 0.1047F, 0.6109F));
        legR3.addOrReplaceChild("leg_22",
                CubeListBuilder.create().texOffs(0, 40).addBox(0.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, 0.3142F, 0.6109F));
        legL0.addOrReplaceChild("leg_23",
                CubeListBuilder.create().texOffs(16, 40).addBox(-7.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, 0.3142F, -0.6109F));
        legL1.addOrReplaceChild("leg_24",
                CubeListBuilder.create().texOffs(32, 40).addBox(-7.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, 0.1047F, -0.6109F));
        legL2.addOrReplaceChild("leg_25",
                CubeListBuilder.create().texOffs(48, 40).addBox(-7.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.1047F, -0.6109F));
        legL3.addOrReplaceChild("leg_26",
                CubeListBuilder.create().texOffs(64, 40).addBox(-7.0F, -0.2F, -0.6F, 7.0F, 1.2F, 1.2F),
                PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.3142F, -0.6109F));
        // The 128x64 size must match the texture the renderer binds, or the texOffs values above
        // will sample the wrong pixels.
        return LayerDefinition.create(mesh, 128, 64);
    }

    /**
     * HierarchicalModel renders and resets through this part, so it must be the same root the
     * constructor received.
     */
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(T mob, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Every later step adds to or scales the pose instead of setting it, so without this reset
        // the rotations and offsets would build up from frame to frame.
        this.root.getAllParts().forEach(ModelPart::resetPose);

        // These defaults apply to any mob that is not a CrystalCrab: all three stages shown and
        // not curled.
        int crystalStage = 3;
        boolean curled = false;
        if (mob instanceof CrystalCrab crystalCrab) {
            crystalStage = crystalCrab.getCrystalStage();
            curled = crystalCrab.isCurled();
        }

        for (int i = 0; i < 3; i++) {
            // Stage 2 shows stage1 and stage2 and hides stage3, stage 0 or below hides all three,
            // and any stage of 3 or more shows all three.
            this.stages[i].visible = crystalStage > i;
        }

        for (int i = 0; i < 8; i++) {
            // Odd-indexed legs get an extra π, so neighbouring legs swing roughly opposite, and
            // the 0.6 per index spreads them further; leg 0 has offset 0 and leg 1 has π + 0.6,
            // about 3.74.
            float swingPhase = limbSwing * 1.4F + ((i % 2 == 0) ? 0F : Mth.PI) + i * 0.6F;
            // The sign flip mirrors the left legs' zRot, matching their mirrored rest angle, so
            // both sides swing the same way relative to the body.
            float side = i < 4 ? 1F : -1F;
            // Both amplitudes scale with limbSwingAmount, so a mob standing still (amount 0) has
            // no gait, and at amount 1 zRot swings up to ±0.45 rad.
            this.legs[i].zRot += Mth.cos(swingPhase) * 0.45F * limbSwingAmount * side;
            this.legs[i].yRot += Mth.sin(swingPhase) * 0.35F * limbSwingAmount;
        }

        // This assigns instead of adding, which is harmless only because the body's rest zRot is
        // 0.
        this.body.zRot = Mth.cos(limbSwing * 1.4F) * 0.06F * limbSwingAmount;

        float attack = 0.0F;
        if (mob instanceof ClawAttacker clawAttacker) {
            // ageInTicks minus tickCount leaves the partial-tick fraction, which the attacker uses
            // to interpolate the attack progress.
            attack = clawAttacker.getClawAttack(ageInTicks - mob.tickCount);
        }

        // The lift is sin((1 - attack)·π), so it is 0 when attack is 1, peaks at 1 when attack is
        // 0.5, and falls back toward 0 as attack nears 0.
        float attackLift = attack > 0.0F ? Mth.sin((1.0F - attack) * Mth.PI) : 0.0F;
        // During an attack the pincers snap through three open-close cycles, for example attack
        // 0.5 gives |sin(1.5π)| = 1. When idle the value drifts between 0 and 0.3, with a period
        // of 2π/0.08, about 78.5 ticks.
        float pincerCycle = attack > 0.0F ? Mth.abs(Mth.sin((1.0F - attack) * Mth.PI * 3.0F)) : (0.15F + Mth.sin(ageInTicks * 0.08F) * 0.15F);
        // The pincers open by up to 0.7 rad during an attack and by at most 0.21 rad when idle.
        this.pincerR.xRot -= pincerCycle * 0.7F;
        this.pincerL.xRot -= pincerCycle * 0.7F;
        this.clawR.xRot -= attackLift * 0.9F;
        this.clawL.xRot -= attackLift * 0.9F;
        // The yaw is added on the right claw and subtracted on the left, so the two claws swing
        // out as a mirrored pair while they rise.
        this.clawR.yRot += attackLift * 0.35F;
        this.clawL.yRot -= attackLift * 0.35F;
        // At peak lift the body pitches by 0.12 rad, a small tilt next to the claws' 0.9 rad.
        this.body.xRot -= attackLift * 0.12F;

        // This runs after the gait is applied, so scaling zRot by 0.2 damps both the rest angle
        // and the walk swing to a fifth. The legs move 1.5 toward negative y, while the body and
        // claws move 1 toward positive y.
        if (curled) {
            for (ModelPart leg : this.legs) {
                leg.zRot *= 0.2F;
                leg.y -= 1.5F;
            }
            // The claw pivots start at z -5, toward the front where the claw boxes extend, so
            // adding 3 draws them in to z -2.
            this.clawR.z += 3.0F;
            this.clawL.z += 3.0F;
            this.clawR.y += 1.0F;
            this.clawL.y += 1.0F;
            this.body.y += 1.0F;
        }
    }
}
