/*
 * Registers the GeckoLib renderers for the four Vaelthoryn entity types, on the mod bus and only
 * on the client, when the game asks for entity renderers.
 */
package fr.jalrinor.nythoria.client.vaelthoryn;

import fr.jalrinor.nythoria.entity.NythoriaEntities;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Enregistrement client des rendus GeckoLib de Vaelthoryn. */
@EventBusSubscriber(modid = "nythoria", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class VaelthorynClientEvents {

    private VaelthorynClientEvents() {}

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        // Uses the default constructor, which loads the vaelthoryn model at scale 1.
        event.registerEntityRenderer(NythoriaEntities.VAELTHORYN.get(), VaelthorynRenderer::new);
        event.registerEntityRenderer(NythoriaEntities.FORGE_ECHO.get(), ChaudronnierRenderer::new);
        // Shard and spike share one effect renderer class, told apart only by the model name
        // passed in, which picks their resource files.
        event.registerEntityRenderer(NythoriaEntities.VAELTHORYN_SHARD.get(),
                ctx -> new VaelthorynEffectRenderer<>(ctx, "vaelthoryn_shard"));
        event.registerEntityRenderer(NythoriaEntities.VAELTHORYN_SPIKE.get(),
                ctx -> new VaelthorynEffectRenderer<>(ctx, "vaelthoryn_spike"));
    }
}
