/*
 * Registers, on the mod event bus, the attribute sets and spawn placement rules for the mod's
 * entities. The attributes handler builds each type's AttributeSupplier from a static factory on
 * its entity class and hands it to the game. The placement handler ties three ground-spawning
 * types to static predicates on their classes. Both handlers resolve entity types with get(), so
 * NythoriaEntities must already have registered them when these events fire.
 */
package fr.jalrinor.nythoria.entity;

import fr.jalrinor.nythoria.dwarf.AncientSmith;
import fr.jalrinor.nythoria.entity.vaelthoryn.ForgeEchoEntity;
import fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * Enregistrement des attributs d'entité et des règles de spawn.
 */
@EventBusSubscriber(modid = "nythoria", bus = EventBusSubscriber.Bus.MOD)
public final class NythoriaEntityEvents {

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        event.put(NythoriaEntities.ANCIENT_SMITH.get(), AncientSmith.createAttributes().build());
        event.put(NythoriaEntities.CRYSTAL_CRAB.get(), CrystalCrab.createAttributes().build());
        // The yellow crab uses its own createYellowAttributes, so its 50 health and 14 armor apply
        // rather than any base crab values.
        event.put(NythoriaEntities.YELLOW_CRYSTAL_CRAB.get(), YellowCrystalCrab.createYellowAttributes().build());
        event.put(NythoriaEntities.FORGOTTEN_GOLEM.get(), ForgottenGolem.createAttributes().build());
        event.put(NythoriaEntities.AWAKENED_GUARDIAN.get(), AwakenedGuardian.createAttributes().build());
        event.put(NythoriaEntities.FORGE_ECHO.get(), ForgeEchoEntity.createEchoAttributes().build());
        event.put(NythoriaEntities.VAELTHORYN.get(), VaelthorynEntity.createAttributes().build());
    }

    /**
     * Only these three types receive placement rules here; the shard, spike and boss types get
     * none.
     */
    @SubscribeEvent
    public static void spawnPlacements(RegisterSpawnPlacementsEvent event) {
        // REPLACE discards any placement already registered for the type, so these predicates are
        // the ones checked. MOTION_BLOCKING_NO_LEAVES picks candidate heights on the highest
        // motion-blocking block, ignoring leaves.
        event.register(NythoriaEntities.CRYSTAL_CRAB.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CrystalCrab::canSpawn,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(NythoriaEntities.YELLOW_CRYSTAL_CRAB.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, YellowCrystalCrab::canSpawnYellow,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
        event.register(NythoriaEntities.FORGOTTEN_GOLEM.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ForgottenGolem::canSpawn,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }
}
