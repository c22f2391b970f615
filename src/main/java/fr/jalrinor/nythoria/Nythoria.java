/*
 * Sets up the mod's common content when the loader constructs it with the mod event bus. Two
 * static init hooks run first. Then each deferred register is attached to that bus so its entries
 * are created during registration. Last, a TerraBlender overworld region with weight 1 is added to
 * the global region list.
 */
package fr.jalrinor.nythoria;

import fr.jalrinor.nythoria.block.NythoriaBlockEntities;
import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.block.NythoriaEcoBlocks;
import fr.jalrinor.nythoria.entity.NythoriaEntities;
import fr.jalrinor.nythoria.item.NythoriaArmorMaterials;
import fr.jalrinor.nythoria.item.NythoriaItems;
import fr.jalrinor.nythoria.loot.NythoriaLootModifiers;
import fr.jalrinor.nythoria.particle.NythoriaParticles;
import fr.jalrinor.nythoria.portal.NythoriaPortals;
import fr.jalrinor.nythoria.structure.NythoriaStructures;
import fr.jalrinor.nythoria.worldgen.NythoriaFeatures;
import fr.jalrinor.nythoria.worldgen.NythoriaRegion;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import terrablender.api.Regions;

/**
 * Mod entry : registers common content.
 */
@Mod(Nythoria.MOD_ID)
public class Nythoria {

	/**
	 * Namespace shared by every register, the creative tab, the sounds and the region's resource
	 * location.
	 */
	public static final String MOD_ID = "nythoria";

	/**
	 * Deferred registers only create their entries once attached to the bus, so each one must be
	 * attached here, before registration events fire.
	 */
	public Nythoria(IEventBus modBus) {
		NythoriaEcoBlocks.init();
		NythoriaPortals.init();

		NythoriaBlocks.BLOCKS.register(modBus);
		NythoriaBlockEntities.BLOCK_ENTITIES.register(modBus);
		// Block items live in a register separate from plain items, and the creative tab reads
		// both.
		NythoriaBlocks.ITEMS.register(modBus);
		NythoriaItems.ITEMS.register(modBus);
		NythoriaArmorMaterials.ARMOR_MATERIALS.register(modBus);
		NythoriaEntities.ENTITIES.register(modBus);
		NythoriaTabs.TABS.register(modBus);
		NythoriaLootModifiers.SERIALIZERS.register(modBus);
		NythoriaFeatures.FEATURES.register(modBus);
		NythoriaStructures.TYPES.register(modBus);
		NythoriaStructures.PIECES.register(modBus);
		NythoriaParticles.PARTICLES.register(modBus);
		NythoriaSounds.SOUNDS.register(modBus);

		// Région TerraBlender de l'overworld
		Regions.register(new NythoriaRegion(ResourceLocation.fromNamespaceAndPath(MOD_ID, "overworld"), 1));
	}
}
