package fr.jalrinor.nythoria.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Fendrite armor bonuses:
 * <ul>
 *   <li>max health +{@value #HEALTH_PER_PIECE} per piece worn;</li>
 *   <li>a further +{@value #SET_HEALTH} max health when the count reaches four pieces.</li>
 * </ul>
 * Skraumium pieces keep fendrite's qualities, so each one counts as the fendrite piece of its
 * slot. Refreshes every 10 ticks and only rewrites a modifier when its value changes.
 */
@EventBusSubscriber(modid = "nythoria")
public final class FendriteArmorEvents {

    private static final ResourceLocation HEALTH_ID =
        ResourceLocation.fromNamespaceAndPath("nythoria", "fendrite_armor_health");
    private static final ResourceLocation SET_HEALTH_ID =
        ResourceLocation.fromNamespaceAndPath("nythoria", "fendrite_set_health");

    /** Max health added per piece worn (one heart). */
    private static final double HEALTH_PER_PIECE = 2.0D;
    /** Max health added on top when four pieces are worn (two hearts). */
    private static final double SET_HEALTH = 4.0D;

    private FendriteArmorEvents() {
    }

    /**
     * True when that slot holds the fendrite piece made for it, or the skraumium piece of the same
     * slot. The hand slots always return false.
     */
    private static boolean has(LivingEntity entity, EquipmentSlot slot) {
        ItemStack stack = entity.getItemBySlot(slot);
        boolean fendrite = switch (slot) {
            case HEAD -> stack.is(NythoriaItems.FENDRITE_HELMET.get());
            case CHEST -> stack.is(NythoriaItems.FENDRITE_CHESTPLATE.get());
            case LEGS -> stack.is(NythoriaItems.FENDRITE_LEGGINGS.get());
            case FEET -> stack.is(NythoriaItems.FENDRITE_BOOTS.get());
            default -> false;
        };
        return fendrite || SkraumiumArmorEvents.has(entity, slot);
    }

    /** Number of armor slots (0 to 4) holding a fendrite or a skraumium piece. */
    public static int countPieces(LivingEntity entity) {
        int count = 0;
        if (has(entity, EquipmentSlot.HEAD)) count++;
        if (has(entity, EquipmentSlot.CHEST)) count++;
        if (has(entity, EquipmentSlot.LEGS)) count++;
        if (has(entity, EquipmentSlot.FEET)) count++;
        return count;
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Server only, every 10 ticks, spread across players by their own tickCount.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 10 != 0) {
            return;
        }
        int pieces = countPieces(player);
        AttributeInstance maxHealth = player.getAttribute(Attributes.MAX_HEALTH);
        apply(maxHealth, HEALTH_ID, pieces * HEALTH_PER_PIECE);
        apply(maxHealth, SET_HEALTH_ID, pieces == 4 ? SET_HEALTH : 0.0D);
        // Taking pieces off lowers the maximum; current health never stays above it.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
    }

    /** Sets (or removes, if 0) the modifier only if its value changes. */
    private static void apply(AttributeInstance inst, ResourceLocation id, double amount) {
        if (inst == null) {
            return;
        }
        AttributeModifier existing = inst.getModifier(id);
        if (amount <= 0.0D) {
            if (existing != null) {
                inst.removeModifier(id);
            }
        } else if (existing == null || Math.abs(existing.amount() - amount) >= 1.0E-9D) {
            inst.removeModifier(id);
            // Transient: not saved with the player; the next refresh recomputes it.
            inst.addTransientModifier(new AttributeModifier(id, amount,
                AttributeModifier.Operation.ADD_VALUE));
        }
    }
}
