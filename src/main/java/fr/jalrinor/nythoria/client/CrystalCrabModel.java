package fr.jalrinor.nythoria.client;

import fr.jalrinor.nythoria.entity.CrystalCrab;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Procedural crystal crab: each leg is a single long box rotated by code, three legs per side
 * for the walking cycle, and the pincers swing in when attacking.
 *
 * Single plate in the 64x32 texture. Geometry and animation constants are grouped below.
 */
public class CrystalCrabModel<T extends CrystalCrab> extends HierarchicalModel<T> {

    // ===== geometrie & texture =====
    private static final float LEG_SPREAD = 0.35f;  // how far each segment swings front/back (rad)
    /**
     * This is the resting tilt, and setupAnim reapplies it as the base zRot every frame.
     */
    private static final float LEG_DROP = 0.55f;    // how far legs tilt outward/down (rad)

    // ===== pinces (ouverture/fermeture en attaque) =====
    private static final float CLAW_YAW = 0.35f;    // claw resting opening

    /**
     * Parts are looked up by name, so these names must match the children created in
     * createBodyLayer.
     */
    private final ModelPart root, body, clawR, clawL;
    /** Right legs: 3 segments, mirrored left. Index 0=front, 1=middle, 2=rear. */
    private final ModelPart[] legsR = new ModelPart[3];
    private final ModelPart[] legsL = new ModelPart[3];

    public CrystalCrabModel(ModelPart root) {
        this.root = root;
        this.body = root.getChild("body");
        this.clawR = root.getChild("claw_r");
        this.clawL = root.getChild("claw_l");
        for (int i = 0; i < 3; i++) {
            // The names "leg_r0".."leg_r2" and "leg_l0".."leg_l2" come from the same 3-count loop
            // in createBodyLayer. Change both together.
            this.legsR[i] = root.getChild("leg_r" + i);
            this.legsL[i] = root.getChild("leg_l" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Body: 10 wide x 4 tall x 8 long, pivot at y=21.
        // The leg hips (y=20) sit inside the shell, so the legs splay out from under the body.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5, -4, -4, 10, 4, 8)
                // mirrored pairs of small boxes on the front of the shell (front = -Z)
                .texOffs(18, 12).addBox(-3.5f, -6, -3.5f, 1, 2, 1)
                .texOffs(18, 12).mirror().addBox(2.5f, -6, -3.5f, 1, 2, 1).mirror(false)
                .texOffs(22, 12).addBox(-4, -8, -4, 2, 2, 2)
                .texOffs(22, 12).mirror().addBox(2, -8, -4, 2, 2, 2).mirror(false),
                PartPose.offset(0, 21, 0));

        body.addOrReplaceChild("crystal0", CubeListBuilder.create()           // tall central
                .texOffs(0, 16).addBox(-1, -6, -1, 2, 6, 2),
                PartPose.offsetAndRotation(0, -4, 0.5f, -0.15f, 0, 0.1f));
        body.addOrReplaceChild("crystal1", CubeListBuilder.create()           // leaning left
                .texOffs(8, 16).addBox(-1, -4, -1, 2, 4, 2),
                PartPose.offsetAndRotation(-2.5f, -4, 1.5f, 0.1f, 0, -0.4f));
        body.addOrReplaceChild("crystal2", CubeListBuilder.create()           // small right
                .texOffs(16, 16).addBox(-0.5f, -3, -0.5f, 1, 3, 1),
                PartPose.offsetAndRotation(3, -4, -1, -0.1f, 0, 0.45f));
        body.addOrReplaceChild("crystal3", CubeListBuilder.create()           // rear leaning
                .texOffs(20, 16).addBox(-1, -5, -1, 2, 5, 2),
                PartPose.offsetAndRotation(1.8f, -4, 2.5f, 0.35f, 0, 0.2f));

        // Claws: claw_r is yawed by CLAW_YAW and claw_l by the opposite sign, so they move
        // symmetrically; the left one uses mirrored UVs.
        // DROITE
        root.addOrReplaceChild("claw_r", CubeListBuilder.create()
                .texOffs(36, 8).addBox(-4, -1, -1, 4, 2, 2)                    // arm
                .texOffs(36, 0).addBox(-7, -2, -5, 4, 3, 5)                    // pincer upper jaw
                .texOffs(48, 8).addBox(-6, -1, -8, 2, 1, 3),                   // finger
                PartPose.offsetAndRotation(-4, 19.5f, -3, 0, CLAW_YAW, 0));
        // GAUCHE
        root.addOrReplaceChild("claw_l", CubeListBuilder.create()
                .mirror().texOffs(36, 8).addBox(0, -1, -1, 4, 2, 2)
                .texOffs(36, 0).addBox(3, -2, -5, 4, 3, 5)
                .texOffs(48, 8).addBox(4, -1, -8, 2, 1, 3),
                PartPose.offsetAndRotation(4, 19.5f, -3, 0, -CLAW_YAW, 0));

        // 3 legs per side, pivoting at the hip (y=20, inside the shell), mounted along the body
        // (z=-1.5,1,+3.5). Each segment is a long box pointing outward from its pivot.
        for (int i = 0; i < 3; i++) {
            // The hip z goes -1.5, 1.0 and 3.5 for front, middle and rear.
            float p = -1.5f + i * 2.5f;
            root.addOrReplaceChild("leg_r" + i, CubeListBuilder.create()
                    .texOffs(0, 12).addBox(-7, -1, -1, 7, 2, 2),               // right leg along -X
                    PartPose.offsetAndRotation(-5, 20, p, 0, (i - 1) * LEG_SPREAD, -LEG_DROP));
            root.addOrReplaceChild("leg_l" + i, CubeListBuilder.create()
                    .mirror().texOffs(0, 12).addBox(0, -1, -1, 7, 2, 2),       // left leg along +X
                    PartPose.offsetAndRotation(5, 20, p, 0, -(i - 1) * LEG_SPREAD, LEG_DROP));
        }
        // The texture size must match the 64x32 image, or the UVs scale wrongly.
        return LayerDefinition.create(mesh, 64, 32);
    }

    @Override
    public ModelPart root() { return root; }

    @Override
    public void setupAnim(T e, float limbSwing, float limbSwingAmount, float age, float yaw, float pitch) {
        // Alternating gait: the middle segment runs half a cycle out of phase with the front and
        // rear ones, and each side is opposite to the other.
        // Lift uses max(0, cos): a leg is raised during half the cycle and planted the other half.
        float amount = Mth.clamp(limbSwingAmount, 0f, 1f);
        // Clamping keeps fast movement from pushing the swing past LEG_SPREAD and the lift past
        // 0.3 rad.
        float cycle = limbSwing * 1.2f;
        for (int i = 0; i < 3; i++) {
            // Legs 0 and 2 share phase 0 and leg 1 is offset by PI, so the middle leg moves
            // opposite to its neighbours.
            float off = (i % 2 == 0) ? 0f : Mth.PI;
            float swingR = Mth.sin(cycle + off) * LEG_SPREAD * amount;
            float swingL = Mth.sin(cycle + off + Mth.PI) * LEG_SPREAD * amount;
            float liftR = Math.max(0f, Mth.cos(cycle + off)) * 0.3f * amount;
            // The lift peaks at 0.3 rad when cos is 1 and stays at 0 while cos is negative.
            float liftL = Math.max(0f, Mth.cos(cycle + off + Mth.PI)) * 0.3f * amount;
            // swing on the Y axis and droop on the Z axis
            legsR[i].yRot = (i - 1) * LEG_SPREAD + swingR;
            legsL[i].yRot = -(i - 1) * LEG_SPREAD - swingL;
            legsR[i].zRot = -LEG_DROP + liftR;
            legsL[i].zRot = LEG_DROP - liftL;
        }
        // body bobs slowly, vertical-only
        body.y = 21f + Mth.sin(age * 0.1f) * 0.15f;
        float idle = Mth.sin(age * 0.08f) * 0.06f;  // slow idle sway
        // attackTime (0->1) swings the claws in and back out; 0 when not attacking -> resting position.
        float snap = this.attackTime > 0 ? Mth.sin(this.attackTime * Mth.PI) : 0f;
        clawR.yRot = CLAW_YAW + idle + snap * CLAW_YAW;
        clawL.yRot = -CLAW_YAW - idle - snap * CLAW_YAW;
        clawR.xRot = -snap * 0.6f;  // both claws tilt together during the snap
        clawL.xRot = -snap * 0.6f;
    }
}
