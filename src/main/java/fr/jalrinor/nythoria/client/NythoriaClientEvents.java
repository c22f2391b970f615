/*
 * Mod-bus client handlers that register model layer definitions and entity renderers. layers binds
 * each layer location to the static factory that builds its mesh. renderers binds each entity type
 * to a renderer constructor. The layer locations are public so renderers can refer to the same
 * keys when they bake their models.
 */
package fr.jalrinor.nythoria.client;

import fr.jalrinor.nythoria.entity.NythoriaEntities;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(modid = "nythoria", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class NythoriaClientEvents {

	/**
	 * Each key pairs a mod resource id with the "main" layer name. A renderer must use the
	 * identical key for the definition registered below to be found.
	 */
	public static final ModelLayerLocation GOLEM_LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("nythoria", "forgotten_golem"), "main");
	public static final ModelLayerLocation GUARDIAN_LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("nythoria", "forgotten_guardian"), "main");
	public static final ModelLayerLocation CRAB_PURPLE_LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("nythoria", "geode_crab_purple"), "main");
	public static final ModelLayerLocation CRAB_YELLOW_LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("nythoria", "geode_crab_yellow"), "main");
	public static final ModelLayerLocation CRAB_LAYER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("nythoria", "crystal_crab"), "main");

	@SubscribeEvent
	public static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Factories are passed as method references and called by the game when it builds the
		// layers.
		event.registerLayerDefinition(CRAB_LAYER, CrystalCrabModel::createBodyLayer);
		// The guardian layer uses GuardianModel, which draws FORGOTTEN_GOLEM; AWAKENED_GUARDIAN
		// uses ForgottenGolemModel through GOLEM_LAYER.
		event.registerLayerDefinition(GUARDIAN_LAYER, GuardianModel::createBodyLayer);
		event.registerLayerDefinition(CRAB_PURPLE_LAYER, GeodeCrabPurpleModel::createBodyLayer);
		event.registerLayerDefinition(CRAB_YELLOW_LAYER, GeodeCrabYellowModel::createBodyLayer);
		event.registerLayerDefinition(GOLEM_LAYER, ForgottenGolemModel::createBodyLayer);
		// DwarfSmithRenderer supplies its own layer key, which is registered here alongside the
		// keys declared above.
		event.registerLayerDefinition(DwarfSmithRenderer.LAYER, DwarfSmithModel::createBodyLayer);
	}

	@SubscribeEvent
	public static void renderers(EntityRenderersEvent.RegisterRenderers event) {
		// Five entity types are bound to renderer constructors, which the game invokes with its
		// renderer context.
		event.registerEntityRenderer(NythoriaEntities.FORGOTTEN_GOLEM.get(), ForgottenGolemRenderer::new);
		event.registerEntityRenderer(NythoriaEntities.ANCIENT_SMITH.get(), DwarfSmithRenderer::new);
		event.registerEntityRenderer(NythoriaEntities.AWAKENED_GUARDIAN.get(), AwakenedGuardianRenderer::new);
		event.registerEntityRenderer(NythoriaEntities.CRYSTAL_CRAB.get(), CrystalCrabRenderer::new);
		event.registerEntityRenderer(NythoriaEntities.YELLOW_CRYSTAL_CRAB.get(), YellowCrystalCrabRenderer::new);
	}
}
