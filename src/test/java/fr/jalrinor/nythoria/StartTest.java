/*
 * Three tests start the mod once as a dedicated server through GameStart and check what its
 * registration produced. The first covers block items, fire immunity, counted entries in several
 * registries, sounds, particles and the overworld biome region. The second checks the creative
 * tab's item order, and the third checks that each entity type gets the max health of its own
 * attribute builder. Counts and names are fixed values, so added or renamed content must be
 * updated here.
 */
package fr.jalrinor.nythoria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.jalrinor.nythoria.block.NythoriaBlocks;
import fr.jalrinor.nythoria.entity.NythoriaEntities;
import fr.jalrinor.nythoria.item.NythoriaItems;
import fr.jalrinor.nythoria.particle.NythoriaParticles;
import fr.jalrinor.nythoria.portal.NythoriaPortals;
import fr.jalrinor.nythoria.worldgen.NythoriaBiomes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;
import terrablender.api.RegionType;
import terrablender.api.Regions;

class StartTest {

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("nythoria", path);
	}

	@Test
	void modStartRegistersItsContent() {
		GameStart.server();
		ServerLevel level = GameStart.overworld();
		for (var entry : NythoriaBlocks.BLOCKS.getEntries()) {
			Block block = entry.get();
			if (block == NythoriaPortals.PORTAL.get() || block == NythoriaPortals.YELLOW_FIRE.get()) continue; // no item by design
			Item item = block.asItem();
			assertEquals(entry.getId(), BuiltInRegistries.ITEM.getKey(item), "block item of " + entry.getId());
			String name = entry.getId().getPath();
			// Fire immunity follows the name alone: koalith_block and any path starting with
			// fendrite_ or skraumium_ must drop as a fire-immune ItemEntity, and every other block
			// item must not.
			boolean fireResistant = name.equals("koalith_block") || name.startsWith("fendrite_") || name.startsWith("skraumium_");
			assertEquals(fireResistant, new ItemEntity(level, 0, 0, 0, new ItemStack(item)).fireImmune(), name);
		}
		// Exact counts of mod entities and, through count(), of mod features; a new entity or
		// feature fails these checks until the numbers are raised.
		assertEquals(9, NythoriaEntities.ENTITIES.getEntries().size());
		assertEquals(25, count(Registries.FEATURE.location()));
		for (String s : List.of("forgotten_ruin", "portal_ruin"))
			assertTrue(BuiltInRegistries.STRUCTURE_TYPE.containsKey(id(s)), s);
		assertTrue(BuiltInRegistries.STRUCTURE_PIECE.containsKey(id("ruin")));
		assertNotNull(standin.SimpleRegistry.of(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS).get(id("random_unlocked")));
		assertNotNull(standin.SimpleRegistry.of(Registries.CREATIVE_MODE_TAB).get(id("nythoria")));
		for (String s : List.of("koalith", "fendrite", "skraumium"))
			assertNotNull(standin.SimpleRegistry.of(Registries.ARMOR_MATERIAL).get(id(s)), s);
		assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("forgotten_coffer")));
		assertEquals(9, NythoriaSounds.SOUNDS.getEntries().size());
		// Each sound event's own location must equal the id it is registered under.
		for (var e : NythoriaSounds.SOUNDS.getEntries())
			assertEquals(e.getId(), e.get().getLocation());
		assertSame(NythoriaSounds.PORTAL_TRAVEL.get(), BuiltInRegistries.SOUND_EVENT.get(id("block.nythoria_portal.travel")));
		assertEquals(4, NythoriaParticles.PARTICLES.getEntries().size());
		// DUST_GOLD is pinned to the registry path memory_dust_or, which differs from its field
		// name.
		assertEquals(id("memory_dust_or"), BuiltInRegistries.PARTICLE_TYPE.getKey(NythoriaParticles.DUST_GOLD.get()));

		// Finds the TerraBlender overworld region named nythoria:overworld; orElseThrow fails the
		// test if that region was not registered.
		var region = Regions.get(RegionType.OVERWORLD).stream().filter(r -> r.getName().equals(id("overworld"))).findFirst().orElseThrow();
		assertEquals(1, region.getWeight());
		List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> points = new ArrayList<>();
		// addBiomes hands each climate point and biome pair to points; one of them must map
		// FORGOTTEN_DEPTH to a depth parameter of exactly 0.45 to 0.85, compared with == on
		// floats.
		region.addBiomes(standin.SimpleRegistry.of(Registries.BIOME), points::add);
		assertTrue(points.stream().anyMatch(p -> p.getSecond() == NythoriaBiomes.FORGOTTEN_DEPTH
				&& p.getFirst().depth().min() == 0.45F && p.getFirst().depth().max() == 0.85F));
	}

	/**
	 * Sums, over every registry in SimpleRegistry.all() whose key names the given registry, the
	 * number of its keys in the nythoria namespace; a registry absent from the map gives 0.
	 */
	private static int count(ResourceLocation registry) {
		return (int) standin.SimpleRegistry.all().entrySet().stream().filter(e -> e.getKey().location().equals(registry))
				.mapToInt(e -> (int) e.getValue().keySet().stream().filter(k -> k.getNamespace().equals("nythoria")).count()).sum();
	}

	@Test
	void creativeTabListsTheOrderFirstThenTheRestOnce() throws ReflectiveOperationException {
		GameStart.server();
		CreativeModeTab tab = NythoriaTabs.MAIN.get();
		// buildContents fills the tab's display items, which are then reduced to their items in
		// display order.
		tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
		List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();

		// ORDER is private, so it is read by reflection as a static String[] of item paths.
		var field = NythoriaTabs.class.getDeclaredField("ORDER");
		field.setAccessible(true);
		// A LinkedHashSet keeps first insertion order and drops repeats, so expected holds ORDER's
		// items first, then block items, then plain items not already listed, each once.
		Set<Item> expected = new LinkedHashSet<>();
		for (String name : (String[]) field.get(null)) {
			Item item = BuiltInRegistries.ITEM.get(id(name));
			// A name that resolves to null is skipped rather than failing the test.
			if (item != null) expected.add(item);
		}
		for (var e : NythoriaBlocks.ITEMS.getEntries()) expected.add(e.get());
		for (var e : NythoriaItems.ITEMS.getEntries()) expected.add(e.get());
		assertEquals(List.copyOf(expected), shown);
		assertEquals(shown.size(), Set.copyOf(shown).size());
	}

	@Test
	void attributeSetsComeFromTheSetupEvent() {
		ServerLevel level = GameStart.nythoria();
		// Pairs each entity type with the max health base value built by its class's own attribute
		// method; YELLOW_CRYSTAL_CRAB uses createYellowAttributes and FORGE_ECHO uses
		// createEchoAttributes.
		record Health(EntityType<? extends LivingEntity> type, double max) {}
		// An entity created in the Nythoria level must report that same max health within 1e-6,
		// which holds only when the attribute set registered for its type carries that value.
		for (Health h : List.of(
				new Health(NythoriaEntities.ANCIENT_SMITH.get(), fr.jalrinor.nythoria.dwarf.AncientSmith.createAttributes().build().getBaseValue(Attributes.MAX_HEALTH)),
				new Health(NythoriaEntities.CRYSTAL_CRAB.get(), fr.jalrinor.nythoria.entity.CrystalCrab.createAttributes().build().getBaseValue(Attributes.MAX_HEALTH)),
				new Health(NythoriaEntities.YELLOW_CRYSTAL_CRAB.get(), fr.jalrinor.nythoria.entity.YellowCrystalCrab.createYellowAttributes().build().getBaseValue(Attributes.MAX_HEALTH)),
				new Health(NythoriaEntities.FORGOTTEN_GOLEM.get(), fr.jalrinor.nythoria.entity.ForgottenGolem.createAttributes().build().getBaseValue(Attributes.MAX_HEALTH)),
				new Health(NythoriaEntities.AWAKENED_GUARDIAN.get(), fr.jalrinor.nythoria.entity.AwakenedGuardian.createAttributes().build().getBaseValue(Attributes.MAX_HEALTH)),
				new Health(NythoriaEntities.FORGE_ECHO.get(), fr.jalrinor.nythoria.entity.vaelthoryn.ForgeEchoEntity.createEchoAttributes().build().getBaseValue(Attributes.MAX_HEALTH)),
				new Health(NythoriaEntities.VAELTHORYN.get(), fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynEntity.createAttributes().build().getBaseValue(Attributes.MAX_HEALTH))))
			assertEquals(h.max(), h.type().create(level).getMaxHealth(), 1e-6, h.type().toString());
	}
}
