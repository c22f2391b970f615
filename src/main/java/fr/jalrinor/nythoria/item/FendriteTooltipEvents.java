/*
 * Adds client-side tooltip lines to Nythoria items, testing the stack in a fixed order: the first
 * Forgotten Heart, Fendrite armor, Skraumium armor, then tools and swords; each matching branch
 * returns, so a stack gets exactly one block of lines. Armor branches read the hovering player's
 * worn-piece counts from FendriteArmorEvents.countPieces and SkraumiumArmorEvents.countPieces, and
 * color each set-bonus line green only when that count is exactly four, dark gray otherwise. Items
 * matching no branch get nothing added.
 */
package fr.jalrinor.nythoria.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

// Tooltips for the first Forgotten Heart, Fendrite / Skraumium armor pieces and their tools.
@EventBusSubscriber(modid = "nythoria", value = Dist.CLIENT)
public final class FendriteTooltipEvents {

    /**
     * Private constructor: the class holds only static event handlers.
     */
    private FendriteTooltipEvents() {
    }

    private static boolean isFendriteArmor(ItemStack stack) {
        // Used as the first armor test, before the Skraumium lookup; the two sets are disjoint, so
        // the order does not change the result.
        return stack.is(NythoriaItems.FENDRITE_HELMET.get())
                || stack.is(NythoriaItems.FENDRITE_CHESTPLATE.get())
                || stack.is(NythoriaItems.FENDRITE_LEGGINGS.get())
                || stack.is(NythoriaItems.FENDRITE_BOOTS.get());
    }

    // Translation key of the Skraumium armor piece's power, or null
    // if it isn't a Skraumium piece.
    private static String skraumiumPower(ItemStack stack) {
        if (stack.is(NythoriaItems.SKRAUMIUM_HELMET.get())) return "tooltip.nythoria.skraumium_helmet";
        if (stack.is(NythoriaItems.SKRAUMIUM_CHESTPLATE.get())) return "tooltip.nythoria.skraumium_chestplate";
        if (stack.is(NythoriaItems.SKRAUMIUM_LEGGINGS.get())) return "tooltip.nythoria.skraumium_leggings";
        if (stack.is(NythoriaItems.SKRAUMIUM_BOOTS.get())) return "tooltip.nythoria.skraumium_boots";
        return null;
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // The tooltip list is changed in place; lines are appended after whatever the item already
        // supplied.
        ItemStack stack = event.getItemStack();
        List<Component> lines = event.getToolTip();

        if (stack.is(NythoriaItems.FIRST_FORGOTTEN_HEART.get())) {
            // DARK_PURPLE and ITALIC are both applied, and the early return keeps the heart from
            // reaching the armor and tool checks.
            lines.add(Component.translatable("tooltip.nythoria.first_forgotten_heart")
                    .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
            return;
        }

        // Fendrite armor: the piece's own qualities + the set bonus, highlighted
        // when the viewer wears all four pieces.
        if (isFendriteArmor(stack)) {
            lines.add(Component.translatable("tooltip.nythoria.fendrite_piece_health")
                    .withStyle(ChatFormatting.BLUE));
            lines.add(Component.translatable("tooltip.nythoria.koalith_piece")
                    .withStyle(ChatFormatting.BLUE));

            // The event's player may be null, so the count falls back to zero and the bonus line
            // renders gray instead of throwing.
            Player viewer = event.getEntity();
            int pieces = viewer == null ? 0 : FendriteArmorEvents.countPieces(viewer);
            // Only an exact count of four turns green, so three pieces stay dark gray.
            ChatFormatting tag = pieces == 4 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY;
            // An empty component renders as a blank line that separates the piece's own text from
            // the set section.
            lines.add(Component.empty());
            // The worn count is passed as a format argument, so with two pieces worn the
            // translation receives 2 for its placeholder.
            lines.add(Component.translatable("tooltip.nythoria.fendrite_set", pieces)
                    .withStyle(ChatFormatting.DARK_RED));
            // The leading literal space indents the line; the style set on the outer component
            // carries to the appended translatable child.
            lines.add(Component.literal(" ")
                    .append(Component.translatable("tooltip.nythoria.fendrite_set_heart"))
                    .withStyle(tag));
            lines.add(Component.literal(" ")
                    .append(Component.translatable("tooltip.nythoria.fendrite_set_heart_desc"))
                    .withStyle(ChatFormatting.GRAY));
            return;
        }

        // Skraumium armor: the piece's power, the Skraumium set and the Fendrite set.
        String powerKey = skraumiumPower(stack);
        if (powerKey != null) {
            lines.add(Component.translatable(powerKey).withStyle(ChatFormatting.LIGHT_PURPLE));
            lines.add(Component.translatable("tooltip.nythoria.skraumium_keeps")
                    .withStyle(ChatFormatting.BLUE));

            Player viewer = event.getEntity();
            // Counts Skraumium pieces only; the Fendrite count is read separately further down.
            int pieces = viewer == null ? 0 : SkraumiumArmorEvents.countPieces(viewer);
            lines.add(Component.empty());
            lines.add(Component.translatable("tooltip.nythoria.skraumium_set", pieces)
                    .withStyle(ChatFormatting.DARK_AQUA));
            lines.add(Component.literal(" ")
                    .append(Component.translatable("tooltip.nythoria.skraumium_set_resistance"))
                    .withStyle(pieces == 4 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));

            // The Fendrite full-set bonus is listed on Skraumium pieces as well.
            int vigour = viewer == null ? 0 : FendriteArmorEvents.countPieces(viewer);
            ChatFormatting vigourTag = vigour == 4 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY;
            lines.add(Component.empty());
            lines.add(Component.translatable("tooltip.nythoria.fendrite_set", vigour)
                    .withStyle(ChatFormatting.DARK_RED));
            lines.add(Component.literal(" ")
                    .append(Component.translatable("tooltip.nythoria.fendrite_set_heart"))
                    .withStyle(vigourTag));
            lines.add(Component.literal(" ")
                    .append(Component.translatable("tooltip.nythoria.fendrite_set_heart_desc"))
                    .withStyle(ChatFormatting.GRAY));
            return;
        }

        // Stays null for any item not listed below, and then nothing is added.
        String translationKey = null;
        // Hand tools and swords: description of their ability.
        if (stack.is(NythoriaItems.FENDRITE_PICKAXE.get()) || stack.is(NythoriaItems.FENDRITE_SHOVEL.get())) {
            translationKey = "tooltip.nythoria.fendrite_area";
        } else if (stack.is(NythoriaItems.FENDRITE_AXE.get())) {
            translationKey = "tooltip.nythoria.fendrite_axe";
        } else if (stack.is(NythoriaItems.FENDRITE_HOE.get())) {
            translationKey = "tooltip.nythoria.fendrite_hoe";
        } else if (stack.is(NythoriaItems.FENDRITE_SWORD.get())) {
            translationKey = "tooltip.nythoria.fendrite_sword";
        } else if (stack.is(NythoriaItems.SKRAUMIUM_PICKAXE.get()) || stack.is(NythoriaItems.SKRAUMIUM_SHOVEL.get())) {
            // Skraumium pickaxe and shovel reuse the Fendrite area text, matching
            // FendriteToolEvents, which runs the same 3x3 mining for both tiers; the Skraumium hoe
            // likewise reuses the Fendrite hoe key.
            translationKey = "tooltip.nythoria.fendrite_area";
        } else if (stack.is(NythoriaItems.SKRAUMIUM_AXE.get())) {
            // The Skraumium axe has its own key, as its felling cap in FendriteToolEvents is 128
            // logs instead of 64.
            translationKey = "tooltip.nythoria.skraumium_axe";
        } else if (stack.is(NythoriaItems.SKRAUMIUM_HOE.get())) {
            translationKey = "tooltip.nythoria.fendrite_hoe";
        } else if (stack.is(NythoriaItems.SKRAUMIUM_SWORD.get())) {
            // The Skraumium sword has its own key, matching its 30% cleave chance against the
            // Fendrite sword's 20%.
            translationKey = "tooltip.nythoria.skraumium_sword";
        }

        if (translationKey != null) {
            lines.add(Component.translatable(translationKey).withStyle(ChatFormatting.BLUE));
            // the sneak hint only applies to the hand tools, not the swords
            if (!stack.is(NythoriaItems.FENDRITE_SWORD.get()) && !stack.is(NythoriaItems.SKRAUMIUM_SWORD.get())) {
                // FendriteToolEvents returns early while the player is sneaking, so the area and
                // felling effects are skipped and only one block breaks.
                lines.add(Component.translatable("tooltip.nythoria.fendrite_sneak").withStyle(ChatFormatting.DARK_GRAY));
            }
        }
    }
}
