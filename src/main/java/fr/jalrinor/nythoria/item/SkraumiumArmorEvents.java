/*
 * Grants Skraumium armor bonuses to server players, checked every 10 ticks: helmet night vision,
 * chestplate flight, full-set resistance, leggings step height and speed. Separately, wearing the
 * boots cancels a player's fall damage. Persistent-data flags record which effects this handler
 * granted. When a piece is removed, only an effect that still looks like the granted one is taken
 * away. Attribute bonuses go through apply, which keeps at most one transient modifier per fixed
 * id. The public has and countPieces checks are shared by every bonus.
 */
package fr.jalrinor.nythoria.item;

import fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynEntity;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "nythoria")
public final class SkraumiumArmorEvents {
    /**
     * Fixed ids let apply find and replace its own modifier on each pass instead of stacking a new
     * one every 10 ticks.
     */
    private static final ResourceLocation STEP_ID = ResourceLocation.fromNamespaceAndPath("nythoria", "skraumium_step");
    private static final ResourceLocation SPEED_ID = ResourceLocation.fromNamespaceAndPath("nythoria", "skraumium_speed");
    // Clés persistentes pour arrêter exactement les effets ajoutés sans
    // enlever ceux que le joueur a obtenus autrement.
    private static final String FLIGHT_KEY = "nythoria_skraumium_flight";
    private static final String VISION_KEY = "nythoria_skraumium_vision";
    private static final String RESIST_KEY = "nythoria_skraumium_resistance";
    /**
     * Duration for both granted effects, and the base of the refresh threshold. An effect is
     * renewed once it falls under 220 ticks, and checks run every 10 ticks, so it stays near 210
     * or more while the gear is worn.
     */
    private static final int VISION_TICKS = 260;

    private SkraumiumArmorEvents() {
    }

    /**
     * Each slot matches only its own Skraumium piece. Any other slot, such as a hand, always
     * returns false.
     */
    public static boolean has(LivingEntity entity, EquipmentSlot slot) {
        ItemStack stack = entity.getItemBySlot(slot);
        return switch (slot) {
            case HEAD -> stack.is(NythoriaItems.SKRAUMIUM_HELMET.get());
            case CHEST -> stack.is(NythoriaItems.SKRAUMIUM_CHESTPLATE.get());
            case LEGS -> stack.is(NythoriaItems.SKRAUMIUM_LEGGINGS.get());
            case FEET -> stack.is(NythoriaItems.SKRAUMIUM_BOOTS.get());
            default -> false;
        };
    }

    /**
     * Returns 0 to 4, one point per worn piece. A value of 4 means the full set.
     */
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
        // Runs only for ServerPlayer instances and only when tickCount is a multiple of 10, for
        // example at ticks 0, 10 and 20.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.tickCount % 10 != 0) return;
        CompoundTag persistent = player.getPersistentData();

        // Vision nocturne : casque équipé → effet renouvelé ; casque retiré →
        // seul l'effet ajouté par l'équipement est retiré.
        if (has(player, EquipmentSlot.HEAD)) {
            MobEffectInstance night = player.getEffect(MobEffects.NIGHT_VISION);
            // A longer night vision, such as a potion with at least 220 ticks left, is left alone.
            // A missing or short one is replaced by an ambient 260-tick effect, and the flag is
            // set.
            if (night == null || night.getDuration() < VISION_TICKS - 40) {
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, VISION_TICKS, 0, true, false, true));
                persistent.putBoolean(VISION_KEY, true);
            }
        } else if (persistent.getBoolean(VISION_KEY)) {
            MobEffectInstance night = player.getEffect(MobEffects.NIGHT_VISION);
            // Removal applies only to an ambient effect of at most 260 ticks, which matches what
            // this handler grants. A 3600-tick potion effect would survive.
            if (night != null && night.isAmbient() && night.getDuration() <= VISION_TICKS) {
                player.removeEffect(MobEffects.NIGHT_VISION);
            }
            // The flag is cleared even when no effect was removed, so this branch runs once per
            // removal of the helmet.
            persistent.remove(VISION_KEY);
        }

        // Plastron : vol autorisé hors créatif/spectateur. Sans plastron, le vol
        // est retiré (avec chute lente si le joueur volait). Désactivé aussi
        // autour d'une arène (cf. VaelthorynEntity.nearArena).
        boolean creative = player.isCreative() || player.isSpectator();
        boolean nearArena = VaelthorynEntity.nearArena(player);
        // Flight needs all three: not creative or spectator, the chestplate worn, and no nearby
        // arena.
        boolean allowFly = !creative && has(player, EquipmentSlot.CHEST) && !nearArena;
        if (allowFly) {
            // Abilities are synced to the client only when mayfly actually changes, not on every
            // 10-tick pass.
            if (!player.getAbilities().mayfly) {
                player.getAbilities().mayfly = true;
                player.onUpdateAbilities();
            }
            persistent.putBoolean(FLIGHT_KEY, true);
        } else if (persistent.getBoolean(FLIGHT_KEY)) {
            // In creative or spectator the flag is dropped but the abilities are left alone,
            // because those modes manage flight themselves.
            persistent.remove(FLIGHT_KEY);
            if (!creative) {
                boolean wasFlying = player.getAbilities().flying;
                player.getAbilities().mayfly = false;
                player.getAbilities().flying = false;
                player.onUpdateAbilities();
                if (wasFlying) {
                    // Slow falling for 200 ticks applies only if the player was airborne in flight
                    // when it was revoked.
                    player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0, false, false, true));
                    // The blocked-flight message is shown only when the arena, rather than taking
                    // off the chestplate, caused the loss.
                    if (nearArena) {
                        player.displayClientMessage(Component.translatable("message.nythoria.skraumium_flight_blocked").withStyle(ChatFormatting.DARK_PURPLE), true);
                    }
                }
            }
        }

        // Près d'une arène, le vol plané en élytre est coupé, avec chute lente.
        if (nearArena && !creative && player.isFallFlying()) {
            // Runs on each 10-tick pass while an elytra glide continues near an arena. Each pass
            // stops the glide, renews 100 ticks of slow falling and shows the message again.
            player.stopFallFlying();
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 100, 0, false, false, true));
            player.displayClientMessage(Component.translatable("message.nythoria.skraumium_flight_blocked").withStyle(ChatFormatting.DARK_PURPLE), true);
        }

        // Armure complète → Résistance de niveau 1 maintenue.
        if (countPieces(player) == 4) {
            MobEffectInstance resistance = player.getEffect(MobEffects.DAMAGE_RESISTANCE);
            // Resistance above level 1 is never overwritten. A level 1 effect is renewed only once
            // it drops under 220 ticks.
            if (resistance == null || (resistance.getAmplifier() == 0 && resistance.getDuration() < VISION_TICKS - 40)) {
                player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, VISION_TICKS, 0, true, false, true));
                persistent.putBoolean(RESIST_KEY, true);
            }
        } else if (persistent.getBoolean(RESIST_KEY)) {
            MobEffectInstance resistance = player.getEffect(MobEffects.DAMAGE_RESISTANCE);
            // Only an ambient, level 1 effect of at most 260 ticks is removed, which matches the
            // one this handler grants.
            if (resistance != null && resistance.isAmbient() && resistance.getAmplifier() == 0 && resistance.getDuration() <= VISION_TICKS) {
                player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
            }
            persistent.remove(RESIST_KEY);
        }

        // Jambières : hauteur de pas +0.5.
        boolean leggings = has(player, EquipmentSlot.LEGS);
        // Passing 0.0 makes apply remove the step modifier once the leggings are off.
        apply(player.getAttribute(Attributes.STEP_HEIGHT), STEP_ID, leggings ? 0.5 : 0.0, AttributeModifier.Operation.ADD_VALUE);
        // Jambières : vitesse +10%.
        apply(player.getAttribute(Attributes.MOVEMENT_SPEED), SPEED_ID, leggings ? 0.10 : 0.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    }

    /**
     * Does nothing when the entity lacks the attribute. A value of 0 removes the modifier. An
     * equal amount, within 1e-9, is kept untouched. Any other value replaces the old modifier.
     * Transient modifiers are not saved with the player, so they are rebuilt by the tick handler
     * after loading.
     */
    private static void apply(AttributeInstance instance, ResourceLocation id, double value, AttributeModifier.Operation op) {
        if (instance == null) return;
        AttributeModifier current = instance.getModifier(id);
        if (value == 0.0) {
            if (current != null) instance.removeModifier(id);
            return;
        }
        if (current != null && Math.abs(current.amount() - value) < 1.0E-9) return;
        instance.removeModifier(id);
        instance.addTransientModifier(new AttributeModifier(id, value, op));
    }

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // Only players are affected, and only when the boots are worn. Setting both distance and
        // multiplier to zero cancels the fall damage.
        if (event.getEntity() instanceof Player player && has(player, EquipmentSlot.FEET)) {
            event.setDistance(0.0F);
            event.setDamageMultiplier(0.0F);
        }
    }

}
