package fr.jalrinor.nythoria.compat;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokeball.catching.CaptureContext;
import com.cobblemon.mod.common.api.pokeball.catching.modifiers.MultiplierModifier;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.cobblemon.mod.common.pokeball.PokeBall;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.slf4j.LoggerFactory;

/** Panoplie de Poké Balls pour l'integration Cobblemon. */
public final class NythoriaBalls {

    // chance de capture de chaque ball (0-1)
    private static final Map<ResourceLocation, Float> CHANCE = new HashMap<>();
    /**
     * This is set on the first makeItem call, so the listeners are registered once however many
     * balls are created.
     */
    private static boolean hooked;

    private NythoriaBalls() {}

    /** Crée la Poké Ball {@code nythoria:<name>} avec le taux de capture donné, et la branche dans Cobblemon. */
    public static Item makeItem(String name, float chance) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("nythoria", name);

        PokeBall ball = new PokeBall(
                id,
                new MultiplierModifier(1.0f, (t, u) -> true),
                List.of(),
                0.8f,
                id,
                ResourceLocation.fromNamespaceAndPath("nythoria", name + "_model"),
                1.25f,
                false);
        PokeBallItem item = new PokeBallItem(ball);
        // The ball and the item refer to each other, so the link is completed after both exist.
        ball.setItem(item);
        // Ajout par réflexion à la map des balls par défaut de Cobblemon.
        try {
            // If the private field is missing or inaccessible, the error is only logged. The item
            // is still returned and its chance still recorded.
            Field defaults = PokeBalls.class.getDeclaredField("defaults");
            defaults.setAccessible(true);
            ((Map<ResourceLocation, PokeBall>) defaults.get(null)).put(id, ball);
        } catch (Throwable t) {
            LoggerFactory.getLogger("nythoria").error("Poké Ball {} : impossible de l'ajouter à Cobblemon", id, t);
        }

        // The map is keyed by id, so a second ball with the same name replaces the earlier chance.
        CHANCE.put(id, chance);
        hook();
        return item;
    }

    /** S'abonne une seule fois, au premier appel, aux événements Cobblemon/NeoForge nécessaires. */
    private static void hook() {
        if (hooked) return;
        hooked = true;

        // Un seul tirage selon la chance de la ball : 3 secousses en cas de succès, 0 à 2 sinon.
        CobblemonEvents.POKE_BALL_CAPTURE_CALCULATED.subscribe(Priority.LOWEST, e -> {
            Float chance = CHANCE.get(e.getPokeBallEntity().getPokeBall().getName());
            if (chance == null) return; // pas l'une de nos balls : on laisse le calcul Cobblemon
            // nextFloat is in [0,1), so chance 0.75 succeeds 75% of the time, 1 always succeeds
            // and 0 never does.
            boolean ok = ThreadLocalRandom.current().nextFloat() < chance;
            // A failure shows 0, 1 or 2 shakes, chosen uniformly.
            e.setCaptureResult(new CaptureContext(ok ? 3 : ThreadLocalRandom.current().nextInt(3), ok, false));
        });

        // Affiche le taux de capture dans l'infobulle de nos balls.
        NeoForge.EVENT_BUS.addListener((ItemTooltipEvent e) -> {
            if (e.getItemStack().getItem() instanceof PokeBallItem ball) {
                Float chance = CHANCE.get(ball.getPokeBall().getName());
                // Only balls with a recorded chance get this line. The chance is shown as a
                // rounded percentage, so 0.335 becomes 34.
                if (chance != null) {
                    // Taux de capture sous le nom (ligne 1).
                    e.getToolTip().add(1, Component.translatable("tooltip.nythoria.ball_chance",
                            Math.round(chance * 100)).withStyle(ChatFormatting.LIGHT_PURPLE));
                }
            }
        });
    }

}
