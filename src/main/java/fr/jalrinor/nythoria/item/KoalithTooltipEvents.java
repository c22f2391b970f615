/*
 * Client-side tooltip handler for the four koalith armor items. It first tags the stack as a
 * koalith piece, then counts the set pieces the viewing player is wearing: koalith items in their
 * matching slots plus whatever FendriteArmorEvents.countPieces reports. The total is shown, and
 * the two bonus lines turn green only when that total is exactly 4.
 */
package fr.jalrinor.nythoria.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Cote client seulement : ajoute au tooltip des pieces d'armure koalith le nombre de pieces portees et les
 * bonus du set complet, grises tant que les 4 pieces ne sont pas portees.
 */
@EventBusSubscriber(modid = "nythoria", value = Dist.CLIENT)
public final class KoalithTooltipEvents {

    private KoalithTooltipEvents() {}

    /**
     * Compares item identity only, so enchantments or other stack data never affect the match.
     */
    private static boolean isKoalithArmor(ItemStack stack) {
        return stack.is(NythoriaItems.KOALITH_HELMET.get())
                || stack.is(NythoriaItems.KOALITH_CHESTPLATE.get())
                || stack.is(NythoriaItems.KOALITH_LEGGINGS.get())
                || stack.is(NythoriaItems.KOALITH_BOOTS.get());
    }

    /**
     * Only the given slot is read, so a koalith helmet held in hand or worn in another slot is not
     * counted.
     */
    private static boolean wearing(Player player, EquipmentSlot slot, Item expected) {
        return player.getItemBySlot(slot).is(expected);
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        if (!isKoalithArmor(event.getItemStack())) {
            return;
        }
        event.getToolTip().add(Component.translatable("tooltip.nythoria.koalith_piece").withStyle(ChatFormatting.BLUE));

        int pieces = 0;
        Player player = event.getEntity();
        // When the event carries no player, the count stays 0 and both bonus lines render dark
        // gray.
        if (player != null) {
            if (wearing(player, EquipmentSlot.HEAD, NythoriaItems.KOALITH_HELMET.get())) pieces++;
            if (wearing(player, EquipmentSlot.CHEST, NythoriaItems.KOALITH_CHESTPLATE.get())) pieces++;
            if (wearing(player, EquipmentSlot.LEGS, NythoriaItems.KOALITH_LEGGINGS.get())) pieces++;
            if (wearing(player, EquipmentSlot.FEET, NythoriaItems.KOALITH_BOOTS.get())) pieces++;
            // Fendrite pieces count too, as in KoalithArmorEvents.
            pieces += FendriteArmorEvents.countPieces(player);
        }

        // Example: koalith helmet and chestplate worn with no fendrite gives 2, so the lines stay
        // dark gray; green needs exactly 4.
        ChatFormatting stateStyle = pieces == 4 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY;
        // Blank line separating the piece label from the set section.
        event.getToolTip().add(Component.empty());
        // The count is passed as a translation argument and fills the placeholder in the lang
        // entry.
        event.getToolTip().add(Component.translatable("tooltip.nythoria.koalith_set", pieces).withStyle(ChatFormatting.GOLD));
        // The style is set on the outer literal, and the appended translatable child inherits it,
        // so the indent and the text share one color.
        event.getToolTip().add(Component.literal(" ").append(Component.translatable("tooltip.nythoria.koalith_set_speed")).withStyle(stateStyle));
        event.getToolTip().add(Component.literal(" ").append(Component.translatable("tooltip.nythoria.koalith_set_attack")).withStyle(stateStyle));
    }
}
