package fr.jalrinor.nythoria.item;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Server-side handlers for the Fendrite and Skraumium tools: 3x3 area mining for pickaxes and
 * shovels, tree felling for axes, and the armor-halving cleave for swords.
 */
@EventBusSubscriber(modid = "nythoria")
public final class FendriteToolEvents {

    // Positions currently being broken by our own destroyBlock calls — so the
    // resulting BreakEvent is recognized and not re-processed (prevents recursion).
    private static final Set<BlockPos> EXTRA_BREAKS = new HashSet<>();

    /**
     * Caps count extra logs only, not the one the player broke, so a felling takes at most 65 logs
     * (129 with the Skraumium axe).
     */
    private static final int MAX_LOGS = 64;
    private static final int MAX_LOGS_SKRAUMIUM = 128;

    // --- Swords: chance to strike as if the target's armor were halved ---
    private static final float CLEAVE_CHANCE = 0.20f; // 20%
    private static final float CLEAVE_CHANCE_SKRAUMIUM = 0.30f; // 30%

    /**
     * A neighbor is spared when its hardness exceeds the origin's by more than this. For example,
     * an origin of hardness 1.5 lets neighbors up to 6.5 break.
     */
    private static final float MAX_EXTRA_HARDNESS = 5.0f;

    private FendriteToolEvents() {
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Only server players have the gameMode that breakExtra drives.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (player.isShiftKeyDown()) return; // precision mode: single block only
        BlockPos pos = event.getPos();
        // This is the BreakEvent fired by breakExtra's own destroyBlock. Handling it again would
        // start a new area or felling from every extra block.
        if (EXTRA_BREAKS.contains(pos)) return; // our own cascade, ignore

        ItemStack tool = player.getMainHandItem();

        // --- 3x3 area — Fendrite tier and above ------------------------
        if (tool.is(NythoriaItems.FENDRITE_PICKAXE.get()) || tool.is(NythoriaItems.FENDRITE_SHOVEL.get())
                || tool.is(NythoriaItems.SKRAUMIUM_PICKAXE.get()) || tool.is(NythoriaItems.SKRAUMIUM_SHOVEL.get())) {
            // Return so that one break never triggers both the area and the felling.
            mineArea(player, tool, pos, event.getState());
            return;
        }

        // --- Fendrite Axe / Skraumium Axe — tree felling ---
        if (tool.is(NythoriaItems.FENDRITE_AXE.get()) || tool.is(NythoriaItems.SKRAUMIUM_AXE.get())) {
            // Felling starts only from a log, and fellTree follows only that exact block, so an
            // oak log never spreads into a neighboring birch.
            if (event.getState().is(BlockTags.LOGS)) {
                int cap = tool.is(NythoriaItems.SKRAUMIUM_AXE.get()) ? MAX_LOGS_SKRAUMIUM : MAX_LOGS;
                fellTree(player, tool, pos, event.getState().getBlock(), cap);
            }
        }
    }

    // --- Area mining (3x3 in the plane of the hit face) -----------------------
    // Face detection re-traces a block ray from the player.
    private static void mineArea(ServerPlayer player, ItemStack tool, BlockPos origin, BlockState originState) {
        Level level = player.level();
        // Hardness of the broken block: area blocks much tougher than this
        // are not broken along with it.
        float originHardness = originState.getDestroySpeed(level, origin);
        // Hardness is negative for unbreakable blocks, and the relative check below would then
        // mean nothing, so the whole area is skipped.
        if (originHardness < 0f) return; // unbreakable block: we never touch it
        Direction.Axis normal = hitAxis(player, origin);
        List<BlockPos> positions = new ArrayList<>();
        for (int a = -1; a <= 1; a++) {
            for (int b = -1; b <= 1; b++) {
                if (a == 0 && b == 0) {
                    continue; // center already broken by vanilla
                }
                // Y normal (top or bottom face) spreads over X/Z, X normal over Y/Z, and Z normal
                // over X/Y.
                BlockPos pos = switch (normal) {
                    case Y -> origin.offset(a, 0, b);
                    case X -> origin.offset(0, a, b);
                    default -> origin.offset(a, b, 0);
                };
                positions.add(pos);
            }
        }
        for (BlockPos pos : positions) {
            // The cascade stops as soon as the item is exhausted (otherwise we'd break remaining neighbors
            // with no tool in hand).
            if (tool.isEmpty() || player.getMainHandItem() != tool) return;
            BlockState bs = level.getBlockState(pos);
            if (!bs.isAir()) {
                float hardness = bs.getDestroySpeed(level, pos);
                if (hardness < 0f) continue; // unbreakable block: skip
                // Spares neighboring obsidian, ender_chest, etc. without stopping
                // the rest of the cascade.
                if (hardness > originHardness + MAX_EXTRA_HARDNESS) continue;
                if (!tool.isCorrectToolForDrops(bs)) continue; // keep drops consistent
                breakExtra(player, pos);
            }
        }
    }

    /**
     * Normal to the broken face (so we can spread in its plane). Straightforward
     * ray from the player (like vanilla) to find the real face targeted by the
     * crosshair.
     */
    private static Direction.Axis hitAxis(ServerPlayer player, BlockPos origin) {
        // The extra block of range keeps the origin reachable by the ray. The fluid flag is false,
        // so water in front does not stop the ray. A hit on any block other than the origin falls
        // through to the pitch fallback.
        HitResult hit = player.pick(player.blockInteractionRange() + 1.0, 1.0f, false);
        if (hit instanceof BlockHitResult bhr && hit.getType() == HitResult.Type.BLOCK
                && bhr.getBlockPos().equals(origin)) {
            return bhr.getDirection().getAxis(); // plane perpendicular to the targeted face
        }
        // Fallback: looking strongly up/down => horizontal plane (normal Y),
        // otherwise the plane facing the player's horizontal direction.
        float pitch = player.getXRot();
        // Pitch above 45 means looking down and below -45 means looking up. Either way the Y axis
        // is used.
        if (pitch > 45f || pitch < -45f) return Direction.Axis.Y;
        // Horizontal facing, so the result is X or Z.
        return player.getDirection().getAxis();
    }

    // --- Tree felling --------------------------------------------------------
    // Flood fill over all 26 neighbors (delta 0/+-1 on each axis) through blocks
    // of the same log type, up to the cap.
    private static void fellTree(ServerPlayer player, ItemStack tool, BlockPos start, Block logBlock, int cap) {
        Level level = player.level();
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        List<BlockPos> toBreak = new ArrayList<>();
        visited.add(start);
        queue.add(start);
        // FIFO queue makes this breadth-first, so when the cap cuts in, the logs nearest the start
        // are the ones kept.
        while (!queue.isEmpty() && toBreak.size() < cap) {
            BlockPos cur = queue.poll();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        BlockPos next = cur.offset(dx, dy, dz);
                        // Every probed position is marked, logs or not, so each one is read at
                        // most once.
                        if (!visited.add(next)) continue;
                        if (!level.getBlockState(next).is(logBlock)) continue;
                        // This break only leaves the dz loop. Remaining dx/dy steps reach this
                        // same check, and the while condition then ends the search.
                        if (toBreak.size() >= cap) break;
                        toBreak.add(next);
                        queue.add(next);
                    }
                }
            }
        }
        // Breaks happen in discovery order, nearest logs first, so an exhausted tool leaves the
        // far part of the tree standing.
        for (BlockPos pos : toBreak) {
            // Stop the felling as soon as the item is exhausted.
            if (tool.isEmpty() || player.getMainHandItem() != tool) return;
            breakExtra(player, pos);
        }
    }

    // Goes through gameMode so the exp/survival/sound/tool damage are correct,
    // but guarded against the recursion (our own BreakEvent passes through here).
    private static void breakExtra(ServerPlayer player, BlockPos pos) {
        // The position is registered before destroyBlock fires its BreakEvent, and removed in
        // finally so that an exception cannot leave it ignored by onBlockBreak forever.
        EXTRA_BREAKS.add(pos);
        try {
            player.gameMode.destroyBlock(pos);
        } finally {
            EXTRA_BREAKS.remove(pos);
        }
    }

    // --- Fendrite / Skraumium Sword: chance to strike through half the target's armor ---------
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        DamageSource src = event.getSource();
        // Only direct melee strikes (not an arrow or a thrown item)
        if (!(src.getEntity() instanceof Player player) || src.getDirectEntity() != player) return;
        if (player.level().isClientSide()) return;

        // Resolve this hit's cleave chance from the main-hand sword.
        // Fendrite = 20%, Skraumium = 30%. Other weapons can't cleave.
        float cleaveChance;
        ItemStack hand = player.getMainHandItem();
        if (hand.is(NythoriaItems.FENDRITE_SWORD.get())) cleaveChance = CLEAVE_CHANCE;
        else if (hand.is(NythoriaItems.SKRAUMIUM_SWORD.get())) cleaveChance = CLEAVE_CHANCE_SKRAUMIUM;
        else return;

        // Damage that already bypasses armor is left untouched.
        if (src.is(DamageTypeTags.BYPASSES_ARMOR)) return;

        // nextFloat is in [0, 1), so this passes with probability cleaveChance: 20% or 30%.
        if (player.getRandom().nextFloat() >= cleaveChance) return;

        LivingEntity target = event.getEntity();
        float armor = target.getArmorValue();
        if (armor <= 0f) return; // no armor to strip

        float toughness = (float) target.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        float amount = event.getAmount();
        // Damage let through by full armor versus half armor and half toughness, from the same
        // incoming amount.
        float normal = CombatRules.getDamageAfterAbsorb(target, amount, src, armor, toughness);
        float stripped = CombatRules.getDamageAfterAbsorb(target, amount, src, armor * 0.5f, toughness * 0.5f);
        // normal <= 0 also guards the division below.
        if (normal <= 0f || stripped <= normal) return; // halving the armor would gain nothing

        // Scale the hit so that, after armor, it deals what halved armor would let through.
        event.setAmount(amount * (stripped / normal));

        // Effects are sent only when the level is a ServerLevel, which sendParticles requires.
        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY(0.6),
                    target.getZ(), 12, 0.3, 0.4, 0.3, 0.2);
            level.playSound(null, target.getX(), target.getY(), target.getZ(),
                    SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.35f, 1.6f);
        }
    }
}
