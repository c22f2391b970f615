/*
 * Builds the golem's part tree and poses it each frame from hand-keyed tracks. createBodyLayer
 * makes a tree of empty pivot parts (all, body, head, jaw, two arms with forearms, two legs with
 * lower legs) that carry the textured boxes. The constructor keeps a root ModelPart whose children
 * must use those same names, because part() finds bones by name. Each setupAnim call first
 * restores the pose with resetAll, then picks one clip, and that clip's method hands each bone's
 * track to apply. apply interpolates a value for the current time and adds it to the restored
 * pose, so resetAll must run before any clip in the same frame.
 */
package fr.jalrinor.nythoria.client;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Keyframed animations: bone rotations (degrees) -> ModelPart rotations (radians),
 * positions (+up) -> ModelPart (-Y).
 */
public class ForgottenGolemModel<T extends LivingEntity> extends HierarchicalModel<T> {
    /**
     * Root of the part tree given to the constructor; root() returns it and part() starts every
     * path lookup from it.
     */
    private final ModelPart root;

    public ForgottenGolemModel(ModelPart root) {
        this.root = root;
    }

    /**
     * Bone parts are added with an empty CubeListBuilder, so they only act as pivots; the boxes
     * hang off them as cube_N children whose offsets place the geometry relative to that pivot.
     * The legs are children of all and not of body, so body rotation turns the head and arms but
     * never the legs. Rotations here are radians: 0.3926991 is 22.5°, 0.7853982 is 45° and
     * 0.1745329 is 10°.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Y grows downward in model space, so the negative y offsets of body (-10.175) and of the
        // legs lift them above this pivot.
        PartDefinition all = root.addOrReplaceChild("all", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 24.0F, 2.0F, -0.0F, -0.0F, 0.0F));
        PartDefinition body = all.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -10.175F, 0.275F, -0.0F, -0.0F, 0.0F));
        body.addOrReplaceChild("cube_3", CubeListBuilder.create().texOffs(48, 0).addBox(-1.3F, -2.11233F, -4.03949F, 8.0F, 8.0F, 8.0F), PartPose.offsetAndRotation(-2.7F, -3.71267F, -0.73551F, 0.3926991F, -0.0F, 0.0F));
        body.addOrReplaceChild("cube_4", CubeListBuilder.create().texOffs(0, 0).addBox(-7.0F, -4.0F, -5.0F, 14.0F, 8.0F, 10.0F), PartPose.offsetAndRotation(0.0F, -6.99685F, -3.34571F, 0.7853982F, -0.0F, 0.0F));
        PartDefinition h_head = body.addOrReplaceChild("h_head", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -7.93767F, -6.51051F, 0.1745329F, -0.0F, 0.0F));
        PartDefinition h_jaw = h_head.addOrReplaceChild("h_jaw", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, -2.38037F, -2.19844F, -0.0F, -0.0F, 0.0F));
        h_jaw.addOrReplaceChild("cube_7", CubeListBuilder.create().texOffs(28, 30).addBox(-5.5F, 1.44029F, -2.4949F, 9.0F, 3.0F, 5.0F), PartPose.offsetAndRotation(1.0F, -0.10571F, -0.38231F, -0.0F, -0.0F, 0.0F));
        h_head.addOrReplaceChild("cube_8", CubeListBuilder.create().texOffs(0, 18).addBox(-4.0F, -3.55971F, -1.4949F, 8.0F, 5.0F, 7.0F), PartPose.offsetAndRotation(0.0F, -2.48608F, -3.08075F, -0.0F, -0.0F, 0.0F));
        h_head.addOrReplaceChild("cube_9", CubeListBuilder.create().texOffs(66, 30).addBox(-4.0F, -3.55971F, -2.4949F, 8.0F, 3.0F, 1.0F), PartPose.offsetAndRotation(0.0F, -2.48608F, -3.08075F, -0.0F, -0.0F, 0.0F));
        h_head.addOrReplaceChild("cube_10", CubeListBuilder.create().texOffs(56, 30).addBox(-1.0F, -0.55971F, -3.4949F, 3.0F, 4.0F, 2.0F), PartPose.offsetAndRotation(-0.5F, -2.48608F, -3.08075F, -0.0F, -0.0F, 0.0F));
        PartDefinition arm1 = body.addOrReplaceChild("arm1", CubeListBuilder.create(), PartPose.offsetAndRotation(-7.6F, -6.64745F, -4.58147F, -0.0F, -0.0F, 0.0F));
        arm1.addOrReplaceChild("cube_12", CubeListBuilder.create().texOffs(0, 30).addBox(-2.4F, -2.07755F, -2.79353F, 3.0F, 6.0F, 3.0F), PartPose.offsetAndRotation(0.0F, -0.1F, 1.1F, -0.0F, -0.0F, 0.0F));
        PartDefinition arm1_1 = arm1.addOrReplaceChild("arm1_1", CubeListBuilder.create(), PartPose.offsetAndRotation(-0.9F, 4.32245F, -0.19353F, -0.0F, -0.0F, 0.0F));
        arm1_1.addOrReplaceChild("cube_14", CubeListBuilder.create().texOffs(12, 30).addBox(-1.85F, 2.72245F, -1.96853F, 4.0F, 5.0F, 4.0F), PartPose.offsetAndRotation(-0.15F, -4.22245F, -0.03147F, -0.0F, -0.0F, 0.0F));
        PartDefinition arm2 = body.addOrReplaceChild("arm2", CubeListBuilder.create(), PartPose.offsetAndRotation(6.6F, -6.74745F, -3.48147F, -0.0F, -0.0F, 0.0F));
        arm2.addOrReplaceChild("cube_16", CubeListBuilder.create().texOffs(30, 18).addBox(-0.6F, -2.07755F, -2.79353F, 4.0F, 7.0F, 5.0F), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0F, -0.0F, 0.0F));
        PartDefinition arm1_2 = arm2.addOrReplaceChild("arm1_2", CubeListBuilder.create(), PartPose.offsetAndRotation(1.61203F, 5.10537F, 0.0F, -0.0F, -0.0F, 0.0F));
        arm1_2.addOrReplaceChild("cube_18", CubeListBuilder.create().texOffs(80, 0).addBox(-2.15F, 2.72245F, -2.96853F, 6.0F, 8.0F, 7.0F), PartPose.offsetAndRotation(-1.06203F, -2.90537F, -0.825F, -0.0F, -0.0F, 0.0F));
        PartDefinition leg1 = all.addOrReplaceChild("leg1", CubeListBuilder.create(), PartPose.offsetAndRotation(-4.675F, -10.175F, 1.0F, -0.0F, -0.0F, 0.0F));
        leg1.addOrReplaceChild("cube_20", CubeListBuilder.create().texOffs(48, 18).addBox(-7.925F, -9.5F, -2.0F, 4.0F, 6.0F, 5.0F), PartPose.offsetAndRotation(6.6F, 10.175F, 0.0F, -0.0F, -0.0F, 0.0F));
        PartDefinition leg1_1 = leg1.addOrReplaceChild("leg1_1", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 4.675F, 1.0F, -0.0F, -0.0F, 0.0F));
        leg1_1.addOrReplaceChild("cube_22", CubeListBuilder.create().texOffs(66, 18).addBox(-8.925F, -5.0F, -3.0F, 5.0F, 5.0F, 6.0F), PartPose.offsetAndRotation(7.1F, 5.5F, -0.5F, -0.0F, -0.0F, 0.0F));
        PartDefinition leg2 = all.addOrReplaceChild("leg2", CubeListBuilder.create(), PartPose.offsetAndRotation(4.675F, -10.175F, 1.0F, -0.0F, -0.0F, 0.0F));
        leg2.addOrReplaceChild("cube_24", CubeListBuilder.create().texOffs(88, 18).addBox(3.925F, -9.5F, -2.0F, 4.0F, 6.0F, 5.0F), PartPose.offsetAndRotation(-6.6F, 10.175F, 0.0F, -0.0F, -0.0F, 0.0F));
        PartDefinition leg1_2 = leg2.addOrReplaceChild("leg1_2", CubeListBuilder.create(), PartPose.offsetAndRotation(0.0F, 4.675F, 1.0F, -0.0F, -0.0F, 0.0F));
        leg1_2.addOrReplaceChild("cube_26", CubeListBuilder.create().texOffs(106, 18).addBox(3.925F, -5.0F, -3.0F, 5.0F, 5.0F, 6.0F), PartPose.offsetAndRotation(-7.1F, 5.5F, -0.5F, -0.0F, -0.0F, 0.0F));
        // The texture is 128 by 64, and every texOffs box must fit inside it. A box needs
        // 2*(depth+width) columns, so cube_26 at u=106 with width 5 and depth 6 uses 22 columns
        // and ends exactly at 128.
        return LayerDefinition.create(mesh, 128, 64);
    }

    @Override public ModelPart root() { return root; }

    /**
     * Walks from root one name per "/" segment, so "all/body/h_head" resolves
     * root→all→body→h_head. Paths must match the names in createBodyLayer, and the lookup repeats
     * on every apply call in every frame.
     */
    private ModelPart part(String path) {
        ModelPart p = root;
        for (String s : path.split("/"))
            p = p.getChild(s);
        return p;
    }

    /**
     * apply adds onto the current rotation and position instead of setting them, so without this
     * reset the offsets would pile up from one frame to the next. Any bone that gets a track must
     * appear in this list.
     */
    private void resetAll() {
        // resetPose on the root restores only the root itself, which is why each bone is reset
        // again below.
        root.resetPose();
        // The cube_N children are left out because no track moves them, so they keep their built
        // pose.
        for (String s : new String[]{"all", "all/body", "all/body/h_head", "all/body/h_head/h_jaw",
                "all/body/arm1", "all/body/arm1/arm1_1", "all/body/arm2",
                "all/body/arm2/arm1_2", "all/leg1", "all/leg1/leg1_1", "all/leg2",
                "all/leg2/leg1_2"})
            part(s).resetPose();
    }

    /**
     * Each row of kf is {time in seconds, x, y, z}, sorted by time. Rotation tracks hold degrees
     * and position tracks hold model units. The result for time t is added to p and replaces
     * nothing.
     */
    private static void apply(ModelPart p, float[][] kf, float t, boolean rot) {
        // An empty track leaves the part at its reset pose.
        if (kf.length == 0) return;
        // The last key's time serves as this track's own loop length, so a track ending before its
        // clip ends loops sooner than the others.
        float last = kf[kf.length - 1][0];
        // When t equals the last key time, the modulo brings it back to 0 and the first key is
        // shown; with last at 0 (a single key at time 0) no wrapping happens.
        if (last > 0) t %= last;

        // These defaults are used when t lies before the first key. In attack1_arm2_P, for
        // example, t=0.1 matches no segment, so the ratio below is negative, clamps to 0, and the
        // first key is held.
        float[] curr = kf[0], next = kf[kf.length - 1];
        // The first segment whose bounds contain t wins. At a shared key time t equals kf[i+1][0],
        // so the earlier segment is taken with a=1, which gives the same value the later segment
        // would give at a=0.
        for (int i = 0; i < kf.length - 1; i++) {
            if (t >= kf[i][0] && t <= kf[i + 1][0]) {
                curr = kf[i];
                next = kf[i + 1];
                break;
            }
        }

        // d is zero for a single-key track (curr and next are both kf[0]) or for two keys at the
        // same time; a is then 0 and the current key's values are used unchanged.
        float d = next[0] - curr[0];
        // Worked case with idle_body_R at t=1.0: the segment is 0.54167..1.45833, d=0.91666,
        // a=0.45833/0.91666=0.5, and x=lerp(0.5,-2.5,5)=1.25 degrees.
        float a = Mth.clamp(d <= 0 ? 0 : (t - curr[0]) / d, 0, 1);
        float x = Mth.lerp(a, curr[1], next[1]);
        float y = Mth.lerp(a, curr[2], next[2]);
        float z = Mth.lerp(a, curr[3], next[3]);
        // Converts degrees to radians before adding, so a 90 in a track becomes about 1.5708 on
        // the part.
        if (rot) {
            p.xRot += x * Mth.DEG_TO_RAD;
            p.yRot += y * Mth.DEG_TO_RAD;
            p.zRot += z * Mth.DEG_TO_RAD;
        } else {
            p.x += x;
            // A key y of -0.75, as in idle_body_P at 1.45833, adds 0.75 to p.y, which lowers the
            // body by 0.75 units.
            p.y -= y;
            p.z += z;
        }
    }

    // ===== idle (len=2.75) =====
    private static final float[][] idle_all_P = {{0f, 0f, 0f, 0f}, {1.45833f, 0f, 0f, 0f}, {2.75f, 0f, 0f, 0f}};
    /**
     * Rotation track for body during idle. Only x changes; y stays at -7.5 on every key, so the
     * body keeps that turn for the whole 2.75-second loop.
     */
    private static final float[][] idle_body_R = {{0f, 0f, -7.5f, 0f}, {0.54167f, -2.5f, -7.5f, 0f}, {1.45833f, 5f, -7.5f, 0f}, {2.0f, 5f, -7.5f, 0f}, {2.75f, 0f, -7.5f, 0f}};
    private static final float[][] idle_body_P = {{0f, 0f, 0f, 0f}, {1.45833f, 0f, -0.75f, 0f}, {2.75f, 0f, 0f, 0f}};
    /**
     * The head sways between two held poses: it stays still from 0 to 0.54167 and from 1.45833 to
     * 2.0, and eases between them in the gaps.
     */
    private static final float[][] idle_h_head_R = {{0f, -0.906873f, 10.829784f, -5.013362f}, {0.54167f, -0.906873f, 10.829784f, -5.013362f}, {1.45833f, -6.388105f, 11.214575f, -7.530008f}, {2.0f, -6.388105f, 11.214575f, -7.530008f}, {2.75f, -0.906873f, 10.829784f, -5.013362f}};
    private static final float[][] idle_h_jaw_R = {{0f, 0f, 0f, 0f}, {1.45833f, 7.5f, 0f, 0f}, {2.75f, 0f, 0f, 0f}};
    private static final float[][] idle_arm1_R = {{0f, 5f, 0f, 0f}, {0.58333f, 5.76f, 0f, 0f}, {1.45833f, -5f, 0f, 0f}, {2.75f, 5f, 0f, 0f}};
    private static final float[][] idle_arm1_1_R = {{0f, -5.409609f, 22.40972f, -2.067542f}, {1.20833f, -5.409609f, 22.40972f, -2.067542f}, {2.0f, -12.909609f, 22.40972f, -2.067542f}, {2.75f, -5.409609f, 22.40972f, -2.067542f}};
    private static final float[][] idle_arm2_R = {{0f, -1.106929f, -12.451669f, 5.12076f}, {0.58333f, 9.513071f, -12.451669f, 5.12076f}, {1.45833f, -6.106929f, -12.451669f, 5.12076f}, {2.75f, -1.106929f, -12.451669f, 5.12076f}};
    /**
     * This track has six keys, more than the other idle tracks, so the second forearm moves in a
     * shape of its own instead of a single there-and-back swing.
     */
    private static final float[][] idle_arm1_2_R = {{0f, -1.574098f, -17.431269f, -2.258675f}, {0.58333f, -9.024658f, -9.934003f, -2.467237f}, {1.08333f, 2.945867f, -9.54056f, -2.478182f}, {1.45833f, 3.475342f, -9.934003f, -2.467237f}, {2.04167f, -3.722308f, -15.756176f, -2.320032f}, {2.75f, -1.574098f, -17.431269f, -2.258675f}};
    /**
     * Only x moves, from 2.504739 down to 0.004739 at 1.45833, a drop of 2.5 degrees; y and z stay
     * as a fixed lean.
     */
    private static final float[][] idle_leg1_R = {{0f, 2.504739f, -2.490481f, -0.218027f}, {0.54167f, 2.504739f, -2.490481f, -0.218027f}, {1.45833f, 0.004739f, -2.490481f, -0.218027f}, {2.75f, 2.504739f, -2.490481f, -0.218027f}};
    private static final float[][] idle_leg1_1_R = {{0f, 0f, 0f, 0f}, {0.54167f, 0f, 0f, 0f}, {1.45833f, 5f, 0f, 0f}, {2.75f, 0f, 0f, 0f}};
    private static final float[][] idle_leg2_R = {{0f, 0f, -12.5f, 0f}, {0.54167f, 0f, -12.5f, 0f}, {1.45833f, -2.5f, -12.5f, 0f}, {2.75f, 0f, -12.5f, 0f}};
    private static final float[][] idle_leg1_2_R = {{0f, 0f, 0f, 0f}, {0.54167f, 0f, 0f, 0f}, {1.45833f, 5f, 0f, 0f}, {2.75f, 0f, 0f, 0f}};
    // ===== walk (len=1.08333) =====
    private static final float[][] walk_all_R = {{0f, 0f, -17.5f, 0f}, {0.54167f, 0f, 17.5f, 0f}, {1.08333f, 0f, -17.5f, 0f}};
    /**
     * y alternates between -0.75 and 0.25, two bobs per 1.08333-second walk cycle. Through apply's
     * subtraction, the all pivot sits 0.75 lower on each -0.75 key and 0.25 higher on each 0.25
     * key.
     */
    private static final float[][] walk_all_P = {{0f, 0f, -0.75f, 0f}, {0.25f, 0f, 0.25f, 0f}, {0.54167f, 0f, -0.75f, 0f}, {0.79167f, 0f, 0.25f, 0f}, {1.08333f, 0f, -0.75f, 0f}};
    private static final float[][] walk_body_R = {{0f, -0.52f, 0f, 0f}, {0.20833f, -3.069581f, 0.133956f, 2.496411f}, {0.41667f, -5f, 0f, 0f}, {0.58333f, 0f, 0f, 0f}, {0.75f, -3.069581f, -0.133956f, -2.496411f}, {0.91667f, -5f, 0f, 0f}, {1.08333f, 0f, 0f, 0f}};
    /**
     * The head yaws from +20 to -20 and back once per cycle, along with the ±17.5 yaw of
     * walk_all_R.
     */
    private static final float[][] walk_h_head_R = {{0f, 0f, 20f, 0f}, {0.54167f, 0f, -20f, 0f}, {1.08333f, 0f, 20f, 0f}};
    private static final float[][] walk_h_jaw_R = {{0f, 7.5f, 0f, 0f}, {0.20833f, 12.5f, 0f, 0f}, {0.45833f, -5f, 0f, 0f}, {0.58333f, 7.5f, 0f, 0f}, {0.79167f, 12.5f, 0f, 0f}, {0.91667f, 12.5f, 0f, 0f}, {1.08333f, 7.5f, 0f, 0f}};
    private static final float[][] walk_arm1_R = {{0f, 26.15641f, 21.40584f, -14.599991f}, {0.54167f, -11.186307f, 31.186914f, -18.700445f}, {0.83333f, 9.033479f, 33.475063f, -15.244369f}, {1.08333f, 26.15641f, 21.40584f, -14.599991f}};
    private static final float[][] walk_arm1_1_R = {{0f, -22.5f, 0f, 0f}, {0.25f, -23.04f, 0f, 0f}, {0.54167f, -37.5f, 0f, 0f}, {0.83333f, -52.14f, 0f, 0f}, {1.08333f, -22.5f, 0f, 0f}};
    private static final float[][] walk_arm2_R = {{0f, -4.965437f, -29.346653f, 32.61757f}, {0.20833f, -9.965437f, -29.346653f, 32.61757f}, {0.41667f, -12.465437f, -29.346653f, 32.61757f}, {0.66667f, 20.034563f, -29.346653f, 32.61757f}, {0.875f, 20.034563f, -29.346653f, 32.61757f}, {1.08333f, -4.965437f, -29.346653f, 32.61757f}};
    private static final float[][] walk_arm1_2_R = {{0f, -9.937451f, -1.501793f, -4.769678f}, {0.20833f, -32.43745f, -1.501793f, -4.769678f}, {0.54167f, -32.43745f, -1.501793f, -4.769678f}, {0.83333f, -17.43745f, -1.501793f, -4.769678f}, {1.08333f, -9.937451f, -1.501793f, -4.769678f}};
    /**
     * leg1 and leg2 share key shapes half a cycle apart: leg1 has x=42.5 at 0 while leg2 reaches
     * 42.5 at 0.54167, and the y and z signs are mirrored.
     */
    private static final float[][] walk_leg1_R = {{0f, 42.5f, 17.5f, 0f}, {0.29167f, -11.037795f, -8.819803f, -16.685823f}, {0.41667f, -41.895023f, -22.534605f, -2.45775f}, {0.54167f, -40f, -17.5f, 0f}, {0.79167f, 2.155106f, 0.04739f, -2.747027f}, {1.08333f, 42.5f, 17.5f, 0f}};
    /**
     * The lower leg bends hardest (64.33) at 0.25, just after its upper leg begins swinging back.
     */
    private static final float[][] walk_leg1_1_R = {{0f, 22.5f, 0f, 0f}, {0.25f, 64.33f, 0f, 0f}, {0.41667f, 31.31f, 0f, 0f}, {0.54167f, 30f, 0f, 0f}, {0.79167f, 7.5f, 0f, 0f}, {1.08333f, 22.5f, 0f, 0f}};
    private static final float[][] walk_leg2_R = {{0f, -40f, 17.5f, 0f}, {0.25f, 2.155106f, -0.04739f, 2.747027f}, {0.54167f, 42.5f, -17.5f, 0f}, {0.83333f, -11.037795f, 8.819803f, 16.685823f}, {0.95833f, -41.895023f, 22.534605f, 2.45775f}, {1.08333f, -40f, 17.5f, 0f}};
    private static final float[][] walk_leg1_2_R = {{0f, 30f, 0f, 0f}, {0.25f, 7.5f, 0f, 0f}, {0.54167f, 22.5f, 0f, 0f}, {0.75f, 64.33f, 0f, 0f}, {0.95833f, 31.31f, 0f, 0f}, {1.08333f, 30f, 0f, 0f}};
    // ===== attack1 (len=1) =====
    private static final float[][] attack1_body_R = {{0f, -5.725105f, 29.498705f, -11.508393f}, {0.16667f, -5.725105f, 29.498705f, -11.508393f}, {0.41667f, -29.032375f, -37.789196f, 3.171497f}, {0.625f, -23.13346f, -42.415028f, 5.654815f}, {1f, -21.532375f, -37.789196f, 3.171497f}};
    /**
     * The head yaws from -35 to 45 between 0.16667 and 0.41667, the same window in which body_R
     * turns from 29.5 to about -37.8.
     */
    private static final float[][] attack1_h_head_R = {{0f, 0f, -35f, 0f}, {0.16667f, 0f, -35f, 0f}, {0.41667f, 0f, 45f, 0f}, {0.625f, 12.035478f, 43.90179f, 17.812843f}, {1f, 17.035479f, 43.90179f, 17.812843f}};
    private static final float[][] attack1_arm1_R = {{0f, 0f, 0f, -40f}, {0.16667f, -12.5f, 0f, -40f}, {0.41667f, 21.556126f, 6.607958f, -56.24074f}, {0.625f, 44.056126f, 6.607958f, -56.24074f}, {1f, 47.071373f, -15.907357f, -32.568096f}};
    /**
     * The forearm folds to -82.5 at the peak of the wind-up (0.41667), then opens to -35 and holds
     * there to the end.
     */
    private static final float[][] attack1_arm1_1_R = {{0f, -32.5f, 0f, 0f}, {0.16667f, -62.5f, 0f, 0f}, {0.41667f, -82.5f, 0f, 0f}, {0.625f, -35f, 0f, 0f}, {1f, -35f, 0f, 0f}};
    /**
     * The largest motion of attack1: x goes from about 27 down to about -97 in 0.45833 seconds.
     */
    private static final float[][] attack1_arm2_R = {{0f, 12.050323f, 27.351522f, 31.681917f}, {0.16667f, 26.978004f, 17.053017f, 32.06788f}, {0.29167f, -10.830193f, -3.403976f, 40.880695f}, {0.41667f, -52.072716f, -4.510168f, 61.11298f}, {0.625f, -96.89112f, -50.511414f, 87.69576f}, {1f, -88.56967f, -73.26015f, 79.55517f}};
    /**
     * This track starts at 0.29167 and reaches its offset at 0.41667, then holds it to the end of
     * the one-second clip, as its last key at 1 keeps it from wrapping earlier than the others.
     */
    private static final float[][] attack1_arm2_P = {{0.29167f, 0f, 0f, 0f}, {0.41667f, -1f, -1f, -3f}, {1f, -1f, -1f, -3f}};
    /**
     * Keys at 0.16667 and 0.29167 swing the forearm from -32.5 to 31.54 and back to -10 by
     * 0.41667, a quick snap inside the main strike.
     */
    private static final float[][] attack1_arm1_2_R = {{0f, -32.5f, 0f, 0f}, {0.16667f, -32.5f, 0f, 0f}, {0.29167f, 31.54f, 0f, 0f}, {0.41667f, -10f, 0f, 0f}, {0.625f, -39.70042f, -26.11218f, 20.072733f}, {1f, -60.41318f, -8.177733f, 5.775086f}};
    // ===== attack2 (len=1) =====
    private static final float[][] attack2_body_R = {{0f, -34.08579f, -44.705902f, 7.036455f}, {0.16667f, -41.69948f, -50.59877f, 13.93617f}, {0.41667f, -16.501656f, -14.001568f, -3.954273f}, {0.625f, -17.10981f, 8.250389f, -8.147257f}, {1f, -15.345641f, 19.935026f, -3.626426f}};
    /**
     * Its first key equals the last key of attack1_h_head_R, so the head continues from where
     * attack1 leaves it.
     */
    private static final float[][] attack2_h_head_R = {{0f, 17.035479f, 43.90179f, 17.812843f}, {0.16667f, 17.035479f, 43.90179f, 17.812843f}, {0.29167f, 18.874031f, 33.169895f, 23.092176f}, {0.41667f, 11.708565f, 7.155924f, 18.194395f}, {0.625f, 10.970524f, -10.295534f, -3.465598f}, {1f, 12.307051f, -21.921665f, -8.255281f}};
    private static final float[][] attack2_arm1_R = {{0f, 49.019722f, 2.819471f, -49.317635f}, {0.16667f, 49.019722f, 2.819471f, -49.317635f}, {0.41667f, 27.9233f, 12.194053f, -57.6675f}, {0.625f, -27.0767f, 12.194053f, -57.6675f}, {1f, -14.77779f, 27.898422f, -9.708636f}};
    /**
     * Starts at -35, the value attack1_arm1_1_R ends on, and has no key at 0.29167 or 0.41667, so
     * it blends straight from 0.16667 to 0.625.
     */
    private static final float[][] attack2_arm1_1_R = {{0f, -35f, 0f, 0f}, {0.16667f, -35f, 0f, 0f}, {0.625f, -47.5f, 0f, 0f}, {1f, -30.213621f, 6.49053f, -3.766133f}};
    private static final float[][] attack2_arm2_R = {{0f, -84.130455f, -34.52728f, 65.53294f}, {0.16667f, -89.442184f, -29.552069f, 66.119995f}, {0.29167f, -108.12817f, -21.53177f, 75.0285f}, {0.41667f, -59.99365f, -20.668255f, 80.003944f}, {0.625f, 10.489917f, -24.402557f, 36.044895f}, {1f, 26.864458f, 0.924495f, 17.01755f}};
    /**
     * Starts at the (-1, -1, -3) offset that attack1_arm2_P holds and returns to zero at 0.625.
     * Since that is its last key, apply uses 0.625 as this track's loop length.
     */
    private static final float[][] attack2_arm2_P = {{0f, -1f, -1f, -3f}, {0.16667f, -1f, -1f, -3f}, {0.41667f, -1f, -1f, -3f}, {0.625f, 0f, 0f, 0f}};
    /**
     * Same y and z on every key; only x changes, from about -62.9 to about -10.4.
     */
    private static final float[][] attack2_arm1_2_R = {{0f, -62.91318f, -8.177733f, 5.775086f}, {0.16667f, -62.91318f, -8.177733f, 5.775086f}, {0.29167f, -54.16318f, -8.177733f, 5.775086f}, {0.41667f, -15.413183f, -8.177733f, 5.775086f}, {1f, -10.413183f, -8.177733f, 5.775086f}};
    // ===== powerful_attack =====
    private static final float[][] powerful_attack_body_R = {{0f, -22.984165f, 45.040367f, 9.514083f}, {0.16667f, -22.984165f, 45.040367f, 9.514083f}, {0.41667f, 8.174118f, -30.267216f, -8.455372f}, {1f, 8.174118f, -30.267216f, -8.455372f}};
    /**
     * Keys at 0.16667, 0.25 and 0.41667 turn the head from about -44 to about 25 in yaw, then hold
     * that pose to 1.
     */
    private static final float[][] powerful_attack_h_head_R = {{0f, -2.702953f, -43.92486f, -6.844158f}, {0.16667f, -2.702953f, -43.92486f, -6.844158f}, {0.25f, -4.39491f, -32.69729f, 16.561491f}, {0.41667f, 9.255715f, 25.089476f, 29.004328f}, {1f, 9.255715f, 25.089476f, 29.004328f}};
    /**
     * Both keys are equal, so this track yields a constant 5 degrees whatever t is.
     */
    private static final float[][] powerful_attack_h_jaw_R = {{0f, 5f, 0f, 0f}, {0.16667f, 5f, 0f, 0f}};
    private static final float[][] powerful_attack_arm1_R = {{0f, 0.561278f, 33.309444f, -66.96022f}, {0.16667f, 0.561278f, 33.309444f, -66.96022f}, {0.41667f, 58.06128f, 33.309444f, -66.96022f}, {1f, 61.411102f, 22.497559f, -59.84121f}};
    /**
     * The last key is at 0.5, so apply loops this track every 0.5 seconds.
     */
    private static final float[][] powerful_attack_arm1_1_R = {{0f, -22.5f, 0f, 0f}, {0.16667f, -50f, 0f, 0f}, {0.5f, -37.5f, 0f, 0f}};
    private static final float[][] powerful_attack_arm2_R = {{0f, -151.9773f, 23.601753f, -9.179883f}, {0.16667f, -166.53139f, 25.872877f, -14.085163f}, {0.29167f, -131.148f, 5.703625f, 2.853608f}, {0.41667f, -38.385f, 6.443653f, -2.07222f}, {0.625f, -37.58731f, 6.489905f, -2.380085f}, {1f, -30.884998f, 6.443653f, -2.07222f}};
    private static final float[][] powerful_attack_arm1_2_R = {{0f, -49.473278f, 8.048222f, 3.318176f}, {0.16667f, -49.473278f, 8.048222f, 3.318176f}, {0.29167f, -34.290077f, 18.138239f, -8.75938f}, {0.41667f, -12.035244f, 8.212004f, 4.293986f}, {0.58333f, -38.144318f, 7.591615f, 5.109822f}, {1f, -12.035244f, 8.212004f, 4.293986f}};
    // ===== hurt =====
    private static final float[][] hurt_body_R = {{0f, -12.467531f, 0.866553f, 4.919689f}, {0.125f, -12.467531f, 0.866553f, 4.919689f}, {0.33333f, 0f, 0f, 0f}};
    /**
     * Each hurt track holds its first pose until 0.125, then blends to zero rotation by 0.33333,
     * which is also its loop length in apply.
     */
    private static final float[][] hurt_h_head_R = {{0f, 25.407957f, -6.824609f, -10.488368f}, {0.125f, 25.407957f, -6.824609f, -10.488368f}, {0.33333f, 0f, 0f, 0f}};
    private static final float[][] hurt_arm1_R = {{0f, -17.5f, 0f, -30f}, {0.125f, -17.5f, 0f, -30f}, {0.33333f, 0f, 0f, 0f}};
    private static final float[][] hurt_arm2_R = {{0f, -2.612982f, -9.655936f, 30.220741f}, {0.125f, -2.612982f, -9.655936f, 30.220741f}, {0.33333f, 0f, 0f, 0f}};
    private static final float[][] hurt_arm1_2_R = {{0f, -25f, 0f, 0f}, {0.125f, -25f, 0f, 0f}, {0.33333f, 0f, 0f, 0f}};
    private static final float[][] hurt_h_jaw_R = {{0f, 7.5f, 0f, 0f}, {0.125f, 7.5f, 0f, 0f}, {0.33333f, 0f, 0f, 0f}};
    // ===== hurt1 =====
    private static final float[][] hurt1_body_R = {{0f, -5.440669f, 9.990385f, -2.538516f}, {0.125f, -5.440669f, 9.990385f, -2.538516f}, {0.33333f, 0f, 0f, 0f}};
    /**
     * Same timing as the hurt tracks, with a different recoil pose per bone.
     */
    private static final float[][] hurt1_h_head_R = {{0f, 5.084526f, -7.385418f, 13.690377f}, {0.125f, 5.084526f, -7.385418f, 13.690377f}, {0.33333f, 0f, 0f, 0f}};
    private static final float[][] hurt1_h_jaw_R = {{0f, 10f, 0f, 0f}, {0.125f, 10f, 0f, 0f}, {0.33333f, 0f, 0f, 0f}};
    private static final float[][] hurt1_arm1_R = {{0f, 0f, 0f, -15f}, {0.125f, 0f, 0f, -15f}, {0.33333f, 0f, 0f, 0f}};
    /**
     * Unlike the other hurt1 tracks, its two opening keys differ, so the arm keeps moving during
     * the hold before easing to zero.
     */
    private static final float[][] hurt1_arm2_R = {{0f, -18.91491f, -32.926125f, 30.176746f}, {0.125f, -23.223501f, -30.224642f, 38.392704f}, {0.33333f, 0f, 0f, 0f}};
    private static final float[][] hurt1_arm1_2_R = {{0f, -30f, 0f, 0f}, {0.125f, -30f, 0f, 0f}, {0.33333f, 0f, 0f, 0f}};
    // ===== death (len=1.375) =====
    private static final float[][] death_all_R = {{0f, -5f, 0f, 0f}, {0.33333f, -5f, 0f, 0f}, {0.54167f, 10f, 0f, 0f}, {0.875f, 47.5f, 0f, 0f}, {1.375f, 47.5f, 0f, 0f}};
    /**
     * Its last key is 1.20833, earlier than the 1.375 of the other death tracks, so through apply
     * it loops at 1.20833.
     */
    private static final float[][] death_all_P = {{0f, 0f, -0.5f, 0.5f}, {0.33333f, 0f, -0.5f, 1.5f}, {0.54167f, 0f, -2.5f, 0.5f}, {0.79167f, 0f, -2.5f, 0.5f}, {1.04167f, 0f, -2.5f, -0.5f}, {1.20833f, 0f, -2.5f, -0.7f}};
    /**
     * Body pitch goes from -25 to 7.5 and stays there after 0.875, the last key.
     */
    private static final float[][] death_body_R = {{0f, -25f, 0f, 0f}, {0.33333f, -25f, 0f, 0f}, {0.54167f, 2.5f, 0f, 0f}, {0.875f, 7.5f, 0f, 0f}};
    private static final float[][] death_h_head_R = {{0f, -10f, 10f, -10f}, {0.54167f, -53.64587f, 13.959077f, -3.486657f}, {0.875f, -3.645872f, 13.959077f, -3.486657f}, {1.375f, -3.645872f, 13.959077f, -3.486657f}};
    /**
     * Both keys are equal, so the jaw stays at one fixed rotation at every t.
     */
    private static final float[][] death_h_jaw_R = {{0f, 14.877387f, -1.935972f, 7.247208f}, {0.33333f, 14.877387f, -1.935972f, 7.247208f}};
    private static final float[][] death_arm1_R = {{0f, 0f, 0f, -12.5f}, {0.33333f, 22.47437f, 1.433636f, -14.548308f}, {0.79167f, 28.626455f, 7.977022f, -30.843271f}, {1.16667f, -9.090737f, 21.596535f, -29.379017f}, {1.375f, -9.090737f, 21.596535f, -29.379017f}};
    /**
     * The keys at 0.875, 0.95833 and 1.04167 make a short back-and-forth (-10, -19.16, 5.66)
     * before the forearm settles at 30.
     */
    private static final float[][] death_arm1_1_R = {{0f, -35f, 0f, 0f}, {0.54167f, -2.5f, 0f, 0f}, {0.875f, -10f, 0f, 0f}, {0.95833f, -19.16f, 0f, 0f}, {1.04167f, 5.66f, 0f, 0f}, {1.16667f, 30f, 0f, 0f}, {1.375f, 30f, 0f, 0f}};
    private static final float[][] death_arm2_R = {{0f, 25.103895f, 31.202297f, 41.372982f}, {0.33333f, 37.603897f, 31.202297f, 41.372982f}, {0.83333f, 45.80767f, 26.45557f, 48.005722f}, {1.16667f, -7.918699f, 28.894863f, 39.99476f}, {1.375f, -15.418699f, 28.894863f, 39.99476f}};
    private static final float[][] death_arm1_2_R = {{0f, -27.5f, 0f, 0f}, {0.33333f, -2.5f, 0f, 0f}, {0.875f, 7.5f, 0f, 0f}, {1.16667f, 8.262274f, 29.97353f, 21.791092f}, {1.375f, 8.262274f, 29.97353f, 21.791092f}};
    private static final float[][] death_leg1_R = {{0f, -32.5f, 0f, 0f}, {0.33333f, -35f, 0f, 0f}, {0.54167f, -70f, 0f, 0f}, {0.875f, -44.111477f, -16.413712f, -6.154908f}};
    /**
     * Begins at 0.54167, so earlier times hold the zero first key. At 0.625 y is +1, which apply
     * turns into p.y -= 1, lifting the leg one unit before it returns to zero at 0.875.
     */
    private static final float[][] death_leg1_P = {{0.54167f, 0f, 0f, 0f}, {0.625f, 0f, 1f, 0f}, {0.875f, 0f, 0f, 0f}};
    private static final float[][] death_leg1_1_R = {{0f, 7.5f, 0f, 0f}, {0.33333f, 7.5f, 0f, 0f}, {0.54167f, 62.5f, 0f, 0f}, {0.66667f, 60.132027f, -34.79291f, -25.013786f}, {0.875f, 114.469215f, -6.340905f, -73.48237f}};
    /**
     * Moves the lower leg on all three axes from 0.54167 on, ending at (4.25, 1, 6.75) at 1.16667.
     */
    private static final float[][] death_leg1_1_P = {{0.54167f, 0f, 0f, 0f}, {0.66667f, 1.13f, 3.75f, 1.5f}, {0.79167f, 2.98f, 3.96f, 4.38f}, {0.875f, 4f, 1f, 6f}, {1.16667f, 4.25f, 1f, 6.75f}};
    /**
     * Unlike death_leg1_R, this track changes all three axes on every key, so the second leg
     * twists sideways as it falls.
     */
    private static final float[][] death_leg2_R = {{0f, 21.207073f, 27.477383f, 29.150654f}, {0.33333f, 28.40724f, 25.182007f, 34.10769f}, {0.54167f, 27.437237f, 21.260763f, 44.156246f}, {0.875f, 17.481174f, 57.2754f, 60.052814f}};
    private static final float[][] death_leg1_2_R = {{0f, 50f, 0f, 0f}, {0.33333f, 50f, 0f, 0f}, {0.54167f, 62.5f, 0f, 0f}, {0.875f, 64.74235f, 11.253101f, 22.470963f}};
    /**
     * t is seconds into the 2.75-second loop. body takes both a rotation and a position track;
     * they write different fields, so their order does not matter.
     */
    private void idle(float t) {
        apply(part("all"), idle_all_P, t, false);
        apply(part("all/body"), idle_body_R, t, true);
        apply(part("all/body"), idle_body_P, t, false);
        apply(part("all/body/h_head"), idle_h_head_R, t, true);
        apply(part("all/body/h_head/h_jaw"), idle_h_jaw_R, t, true);
        apply(part("all/body/arm1"), idle_arm1_R, t, true);
        apply(part("all/body/arm1/arm1_1"), idle_arm1_1_R, t, true);
        apply(part("all/body/arm2"), idle_arm2_R, t, true);
        apply(part("all/body/arm2/arm1_2"), idle_arm1_2_R, t, true);
        apply(part("all/leg1"), idle_leg1_R, t, true);
        apply(part("all/leg1/leg1_1"), idle_leg1_1_R, t, true);
        apply(part("all/leg2"), idle_leg2_R, t, true);
        apply(part("all/leg2/leg1_2"), idle_leg1_2_R, t, true);
    }

    /**
     * all gets a rotation and a position track, and every bone in the tree is moved, legs
     * included.
     */
    private void walk(float t) {
        apply(part("all"), walk_all_R, t, true);
        apply(part("all"), walk_all_P, t, false);
        apply(part("all/body"), walk_body_R, t, true);
        apply(part("all/body/h_head"), walk_h_head_R, t, true);
        apply(part("all/body/h_head/h_jaw"), walk_h_jaw_R, t, true);
        apply(part("all/body/arm1"), walk_arm1_R, t, true);
        apply(part("all/body/arm1/arm1_1"), walk_arm1_1_R, t, true);
        apply(part("all/body/arm2"), walk_arm2_R, t, true);
        apply(part("all/body/arm2/arm1_2"), walk_arm1_2_R, t, true);
        apply(part("all/leg1"), walk_leg1_R, t, true);
        apply(part("all/leg1/leg1_1"), walk_leg1_1_R, t, true);
        apply(part("all/leg2"), walk_leg2_R, t, true);
        apply(part("all/leg2/leg1_2"), walk_leg1_2_R, t, true);
    }

    /**
     * t is the attack progress, used as seconds into this one-second clip. Only body, head and arm
     * bones have tracks; the all pivot, the jaw and the legs stay in the pose resetAll restored.
     */
    private void attack1(float t) {
        apply(part("all/body"), attack1_body_R, t, true);
        apply(part("all/body/h_head"), attack1_h_head_R, t, true);
        apply(part("all/body/arm1"), attack1_arm1_R, t, true);
        apply(part("all/body/arm1/arm1_1"), attack1_arm1_1_R, t, true);
        apply(part("all/body/arm2"), attack1_arm2_R, t, true);
        apply(part("all/body/arm2"), attack1_arm2_P, t, false);
        apply(part("all/body/arm2/arm1_2"), attack1_arm1_2_R, t, true);
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ticks, float yaw, float pitch) {
        // Must come first, because every branch below adds onto the current pose.
        resetAll();
        // Attack takes priority over walking and idling. Any progress above 0.01 plays attack1 at
        // that progress, so a value of 0.5 lands between the 0.41667 and 0.625 keys.
        if (entity.getAttackAnim(0) > 0.01f) {
            attack1(entity.getAttackAnim(0));
        } else if (limbSwingAmount > 0.05f) {
            // ticks/20 turns game ticks into seconds, and the modulo keeps t inside the
            // 1.08333-second walk loop.
            walk((ticks / 20f) % 1.08333f);
        } else {
            // Same conversion as walk, wrapped to the 2.75-second idle loop.
            idle((ticks / 20f) % 2.75f);
        }
    }
}
