package fr.jalrinor.nythoria.client;

import fr.jalrinor.nythoria.dwarf.AncientSmith;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Short, stocky dwarf for the Ancient Smith (hitbox 0.75 x 1.45): broad body, big head with a
 * beard, thick arms and short legs. Everything hangs from the root, so the head turns on its own
 * and a baby is drawn by scaling the root alone.
 *
 * Single 64x64 texture. From the ground (y=24) up: legs 6, body 10, head 7 = 23 units, about
 * 1.44 blocks.
 */
public class DwarfSmithModel extends HierarchicalModel<AncientSmith> {

    // ===== marche =====
    private static final float WALK_SPEED = 0.6662F;   // cycle speed, as the golem's
    private static final float LEG_SWING = 1.2F;       // short legs take quick, wide steps (rad)
    private static final float ARM_SWING = 0.8F;       // arms swing at 80% of the legs, opposite

    // ===== bébé =====
    /** A baby is drawn at half size, its feet kept on the ground. */
    private static final float BABY_SCALE = 0.5F;

    /**
     * Parts are looked up by name, so these names must match the children created in
     * createBodyLayer.
     */
    private final ModelPart root, head, body, armR, armL, legR, legL;

    public DwarfSmithModel(ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
        this.body = root.getChild("body");
        this.armR = root.getChild("arm_r");
        this.armL = root.getChild("arm_l");
        this.legR = root.getChild("leg_r");
        this.legL = root.getChild("leg_l");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Head: 8 x 7 x 8 sitting on the body, pivot at the neck (y=8) so it turns in place.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4, -7, -4, 8, 7, 8)
                .texOffs(50, 0).addBox(-1, -4, -6, 2, 3, 2),                    // nose
                PartPose.offset(0, 8, 0));
        // The beard hangs from the chin down over the chest and follows the head.
        head.addOrReplaceChild("beard", CubeListBuilder.create()
                .texOffs(32, 0).addBox(-4, -2, -1, 8, 6, 1),
                PartPose.offset(0, 0, -4));

        // Body: 10 wide x 10 tall x 6 deep, from the neck (y=8) to the hips (y=18).
        root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 16).addBox(-5, 0, -3, 10, 10, 6),
                PartPose.offset(0, 8, 0));

        // Arms: 4 x 9 x 4, pivoting at the shoulders (y=9) just outside the body; the left one
        // uses mirrored UVs.
        root.addOrReplaceChild("arm_r", CubeListBuilder.create()
                .texOffs(32, 16).addBox(-3, -1, -2, 4, 9, 4),
                PartPose.offset(-6, 9, 0));
        root.addOrReplaceChild("arm_l", CubeListBuilder.create()
                .mirror().texOffs(32, 16).addBox(-1, -1, -2, 4, 9, 4),
                PartPose.offset(6, 9, 0));

        // Legs: 4 x 6 x 4, pivoting at the hips (y=18) and reaching the ground at y=24.
        root.addOrReplaceChild("leg_r", CubeListBuilder.create()
                .texOffs(0, 32).addBox(-2, 0, -2, 4, 6, 4),
                PartPose.offset(-2.5F, 18, 0));
        root.addOrReplaceChild("leg_l", CubeListBuilder.create()
                .mirror().texOffs(0, 32).addBox(-2, 0, -2, 4, 6, 4),
                PartPose.offset(2.5F, 18, 0));

        // The texture size must match the 64x64 image, or the UVs scale wrongly.
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() { return root; }

    @Override
    public void setupAnim(AncientSmith smith, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Everything below starts from the rest pose, so nothing piles up from frame to frame.
        this.root.getAllParts().forEach(ModelPart::resetPose);

        // The head follows the look (degrees -> radians).
        this.head.yRot = netHeadYaw * Mth.DEG_TO_RAD;
        this.head.xRot = headPitch * Mth.DEG_TO_RAD;

        // Walk: legs opposite each other, each arm against the leg on its side. The swing scales
        // with limbSwingAmount, so a smith standing still keeps his limbs at rest.
        float amount = Mth.clamp(limbSwingAmount, 0F, 1F);
        float stride = Mth.cos(limbSwing * WALK_SPEED) * LEG_SWING * amount;
        this.legR.xRot = stride;
        this.legL.xRot = -stride;
        this.armR.xRot = -stride * ARM_SWING;
        this.armL.xRot = stride * ARM_SWING;

        // Slow breathing: the arms drift out a little and the body rises by a fraction of a unit.
        float breath = Mth.sin(ageInTicks * 0.067F);
        this.armR.zRot = 0.05F + breath * 0.03F;
        this.armL.zRot = -0.05F - breath * 0.03F;
        this.body.y += breath * 0.2F;

        // A baby is the same dwarf at half size. The root scales about its pivot (y=0), so it is
        // moved down by the height it lost: 24 * (1 - 0.5) = 12 keeps the feet at y=24.
        float s = this.young ? BABY_SCALE : 1.0F;
        this.root.xScale = s;
        this.root.yScale = s;
        this.root.zScale = s;
        this.root.y = 24.0F * (1.0F - s);
    }
}
