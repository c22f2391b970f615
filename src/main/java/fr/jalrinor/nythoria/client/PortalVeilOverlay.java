/*
 * Client-side screen veil and entry sound for standing in the portal block. tick runs after every
 * client tick: it checks the player's block and the one above, plays the sound on the tick of
 * entry, and eases a shared intensity between 0 and 1. render reads that intensity and the
 * previous tick's value to draw a full-screen gradient whose opacity follows it.
 */
package fr.jalrinor.nythoria.client;

import fr.jalrinor.nythoria.NythoriaSounds;
import fr.jalrinor.nythoria.portal.NythoriaPortals;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/** Voile coloré et son d'amorce lorsque le joueur se trouve dans le portail. */
@EventBusSubscriber(modid = "nythoria", value = Dist.CLIENT)
public final class PortalVeilOverlay {

    /**
     * intensity is the current veil strength, and previous is its value one tick earlier so that
     * render can interpolate between ticks.
     */
    private static float intensity, previous;
    private static boolean wasInside;

    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        previous = intensity;
        if (mc.player == null || mc.level == null) {
            intensity = 0f;
            wasInside = false;
            return;
        }

        BlockPos pos = mc.player.blockPosition();
        boolean inside = mc.level.getBlockState(pos).is(NythoriaPortals.PORTAL.get())
                || mc.level.getBlockState(pos.above()).is(NythoriaPortals.PORTAL.get());
        if (inside && !wasInside) {
            // Le son d'amorce se déclenche sur l'entrée dans le voile uniquement.
            mc.getSoundManager().play(SimpleSoundInstance.forLocalAmbience(
                    NythoriaSounds.PORTAL_TRIGGER.get(), 1.0f, 0.25f));
        }
        wasInside = inside;
        // Rises by 1/60 per tick and falls by 1/15, so at 20 ticks per second the veil takes 3
        // seconds to fade in and 0.75 seconds to fade out; the clamps keep it within 0 to 1.
        intensity = inside ? Math.min(1f, intensity + 0.016666668f) : Math.max(0f, intensity - 0.06666667f);
    }

    @SubscribeEvent
    public static void render(RenderGuiEvent.Post event) {
        float alpha = previous + (intensity - previous) * event.getPartialTick().getGameTimeDeltaPartialTick(false);
        if (alpha <= 0.01f) return;

        GuiGraphics g = event.getGuiGraphics();
        int w = g.guiWidth(), h = g.guiHeight();
        // Alpha goes in the top byte over a fixed RGB; for example alpha 0.5 gives 75 << 24 here,
        // and the bottom reaches 170 at full strength.
        int top = (int) (alpha * 150) << 24 | 0x5a2a9e;
        int bottom = (int) (alpha * 170) << 24 | 0xe0a822;
        g.fillGradient(0, 0, w, h, top, bottom);
    }

    private PortalVeilOverlay() {}
}
