/*
 * Registers the mod's entity types in a deferred registry under the nythoria namespace, and each
 * holder resolves to its type once registration has run. CrystalCrab reads CRYSTAL_CRAB to create
 * offspring from breeding.
 */
package fr.jalrinor.nythoria.entity;

import fr.jalrinor.nythoria.dwarf.AncientSmith;
import fr.jalrinor.nythoria.entity.vaelthoryn.ForgeEchoEntity;
import fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynEntity;
import fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynShard;
import fr.jalrinor.nythoria.entity.vaelthoryn.VaelthorynSpike;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class NythoriaEntities {

    private NythoriaEntities() {
    }

    /**
     * This register must be attached to the mod event bus for the holders below to be filled;
     * until registration runs, a holder has no value.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "nythoria");

    /**
     * Each entry pairs a constructor reference with a mob category, a hitbox width and height in
     * blocks, and a client tracking range in chunks; the crab is 1.3 wide and 0.8 tall, and the
     * name passed to build matches the registry name.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<CrystalCrab>> CRYSTAL_CRAB =
            ENTITIES.register("crystal_crab", () -> EntityType.Builder.of(CrystalCrab::new, MobCategory.MONSTER)
                    .sized(1.3F, 0.8F)
                    .clientTrackingRange(8)
                    .build("crystal_crab"));

    public static final DeferredHolder<EntityType<?>, EntityType<AncientSmith>> ANCIENT_SMITH =
            ENTITIES.register("ancient_smith", () -> EntityType.Builder.of(AncientSmith::new, MobCategory.MISC)
                    .sized(0.75F, 1.45F)
                    .clientTrackingRange(10)
                    .build("ancient_smith"));

    public static final DeferredHolder<EntityType<?>, EntityType<ForgottenGolem>> FORGOTTEN_GOLEM =
            ENTITIES.register("forgotten_golem", () -> EntityType.Builder.of(ForgottenGolem::new, MobCategory.MONSTER)
                    .sized(1.9F, 2.5F)
                    .clientTrackingRange(10)
                    .build("forgotten_golem"));

    public static final DeferredHolder<EntityType<?>, EntityType<YellowCrystalCrab>> YELLOW_CRYSTAL_CRAB =
            ENTITIES.register("yellow_crystal_crab", () -> EntityType.Builder.of(YellowCrystalCrab::new, MobCategory.MONSTER)
                    .sized(1.5F, 0.95F)
                    .clientTrackingRange(8)
                    .build("yellow_crystal_crab"));

    /**
     * fireImmune makes the entity take no fire or lava damage, here and on the guardian, echo,
     * shard and spike types.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<VaelthorynEntity>> VAELTHORYN =
            ENTITIES.register("vaelthoryn", () -> EntityType.Builder.of(VaelthorynEntity::new, MobCategory.MONSTER)
                    .sized(2.2F, 4.4F).fireImmune()
                    .clientTrackingRange(10)
                    .build("vaelthoryn"));

    public static final DeferredHolder<EntityType<?>, EntityType<AwakenedGuardian>> AWAKENED_GUARDIAN =
            ENTITIES.register("awakened_guardian", () -> EntityType.Builder.of(AwakenedGuardian::new, MobCategory.CREATURE)
                    .sized(1.75F, 3.2F).fireImmune()
                    .clientTrackingRange(10)
                    .build("awakened_guardian"));

    public static final DeferredHolder<EntityType<?>, EntityType<ForgeEchoEntity>> FORGE_ECHO =
            ENTITIES.register("forge_echo", () -> EntityType.Builder.of(ForgeEchoEntity::new, MobCategory.MONSTER)
                    .sized(1.6F, 3.4F).fireImmune()
                    .clientTrackingRange(10)
                    .build("forge_echo"));

    /**
     * The explicit type argument on of fixes the builder's generic type, and updateInterval(2)
     * sends position updates every 2 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<VaelthorynShard>> VAELTHORYN_SHARD =
            ENTITIES.register("vaelthoryn_shard", () -> EntityType.Builder.<VaelthorynShard>of(
                            VaelthorynShard::new, MobCategory.MISC)
                    .sized(0.6F, 0.6F).fireImmune().clientTrackingRange(8).updateInterval(2)
                    .build("vaelthoryn_shard"));

    public static final DeferredHolder<EntityType<?>, EntityType<VaelthorynSpike>> VAELTHORYN_SPIKE =
            ENTITIES.register("vaelthoryn_spike", () -> EntityType.Builder.<VaelthorynSpike>of(
                            VaelthorynSpike::new, MobCategory.MISC)
                    .sized(1.2F, 1.4F).fireImmune().clientTrackingRange(8)
                    .build("vaelthoryn_spike"));
}
