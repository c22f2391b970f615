package fr.jalrinor.nythoria.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Koalith armor bonuses:
 * <ul>
 *   <li>movement speed +2% per piece worn (Fendrite pieces count too);</li>
 *   <li>attack speed +5% when the count reaches four pieces.</li>
 * </ul>
 * Refreshes every 10 ticks and only rewrites a modifier when its value changes.
 */
@EventBusSubscriber(modid = "nythoria")
public final class KoalithArmorEvents {

    private static final ResourceLocation SPEED_ID =
        ResourceLocation.fromNamespaceAndPath("nythoria", "koalith_armor_speed");
    private static final ResourceLocation ATTACK_SPEED_ID =
        ResourceLocation.fromNamespaceAndPath("nythoria", "koalith_set_attack_speed");

    /** Movement speed bonus per piece worn. */
    private static final double SPEED_PER_PIECE = 0.02D;
    /** Attack speed bonus when four pieces are worn. */
    private static final double SET_ATTACK_SPEED = 0.05D;

    private KoalithArmorEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Refresh every 10 ticks. Using the player's own tickCount spreads players across
        // different ticks.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 10 != 0) {
            return;
        }
        int pieces = 0;
        if (player.getItemBySlot(EquipmentSlot.HEAD).is(NythoriaItems.KOALITH_HELMET.get())) {
            pieces++;
        }
        if (player.getItemBySlot(EquipmentSlot.CHEST).is(NythoriaItems.KOALITH_CHESTPLATE.get())) {
            pieces++;
        }
        if (player.getItemBySlot(EquipmentSlot.LEGS).is(NythoriaItems.KOALITH_LEGGINGS.get())) {
            pieces++;
        }
        if (player.getItemBySlot(EquipmentSlot.FEET).is(NythoriaItems.KOALITH_BOOTS.get())) {
            pieces++;
        }
        // Fendrite pieces count toward the bonus too.
        pieces += FendriteArmorEvents.countPieces(player);

        // ADD_MULTIPLIED_BASE adds a share of the base value: 3 pieces give +6% of base movement
        // speed.
        apply(player.getAttribute(Attributes.MOVEMENT_SPEED), SPEED_ID,
            pieces * SPEED_PER_PIECE);
        apply(player.getAttribute(Attributes.ATTACK_SPEED), ATTACK_SPEED_ID,
            pieces == 4 ? SET_ATTACK_SPEED : 0.0D);
    }

    /** Sets (or removes, if 0) the modifier only if its value changes (antispam). */
    private static void apply(AttributeInstance inst, ResourceLocation id, double amount) {
        if (inst == null) {
            return;
        }
        AttributeModifier existing = inst.getModifier(id);
        // Zero or less removes the modifier, so a zero-valued modifier is never left behind.
        if (amount <= 0.0D) {
            if (existing != null) {
                inst.removeModifier(id);
            }
        } else if (existing == null || Math.abs(existing.amount() - amount) >= 1.0E-9D) {
            // One id holds one modifier, so the old one is removed before the new value is added.
            inst.removeModifier(id);
            // Transient: not saved with the player; the next refresh recomputes it.
            inst.addTransientModifier(new AttributeModifier(id, amount,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
    }
}
