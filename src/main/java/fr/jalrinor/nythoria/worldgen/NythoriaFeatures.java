/*
 * Declares one deferred register for world-generation features in the nythoria namespace, with one
 * holder per feature type. Each holder's supplier builds its feature when registration runs. Every
 * entry uses NoneFeatureConfiguration, so per-feature variation comes only from each class or its
 * constructor arguments. FEATURES must be attached to the mod event bus for the holders to be
 * bound, and reading a holder's value before that fails.
 */
package fr.jalrinor.nythoria.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Custom features of the Nythoria dimension.
 */
public final class NythoriaFeatures {
    /**
     * Each register call below adds the entry nythoria:<name>. Configured features and saved data
     * refer to that id, so renaming a string changes what they resolve to.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "nythoria");

    /**
     * Each holder is typed Feature<NoneFeatureConfiguration>, so it pairs with
     * NoneFeatureConfiguration.INSTANCE. The lambda runs during registration, not when this class
     * loads.
     */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> FORGOTTEN_CAVERN =
            FEATURES.register("forgotten_cavern", () -> new ForgottenCavernFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> FORGOTTEN_REPLACE =
            FEATURES.register("forgotten_replace", () -> new ForgottenReplaceFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> CRYSTALS =
            FEATURES.register("crystals", () -> new CrystalFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> FORMATIONS =
            FEATURES.register("formations", () -> new FormationFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> PROCEDURAL_RUINS =
            FEATURES.register("procedural_ruins", () -> new ProceduralRuinsFeature(NoneFeatureConfiguration.CODEC));
    /**
     * The registry names do not always match the class names: decor builds ForgottenDecorFeature
     * and ores builds ForgottenOreFeature.
     */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> DECOR =
            FEATURES.register("decor", () -> new ForgottenDecorFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> VEGETATION =
            FEATURES.register("vegetation", () -> new VegetationFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> ORES =
            FEATURES.register("ores", () -> new ForgottenOreFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> DRIPSTONE_CLUSTER =
            FEATURES.register("dripstone_cluster", () -> new DripstoneClusterFeature(NoneFeatureConfiguration.CODEC));
    /**
     * Names must be unique within FEATURES, since registering the same name twice throws.
     */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> CRYSTAL_GEODE =
            FEATURES.register("crystal_geode", () -> new CrystalGeodeFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> RUNED_OBELISK =
            FEATURES.register("runed_obelisk", () -> new RunedObeliskFeature(NoneFeatureConfiguration.CODEC));
    /** Lanterns (post / hanging / cairn). */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> LANTERN_LIGHTS =
            FEATURES.register("lantern_lights", () -> new LanternLightsFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> CAVE_PILLAR =
            FEATURES.register("cave_pillar", () -> new CavePillarFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> BOULDERS =
            FEATURES.register("boulders", () -> new BoulderFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> CRYSTAL_SPIRE =
            FEATURES.register("crystal_spire", () -> new CrystalSpireFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> FOSSIL =
            FEATURES.register("fossil", () -> new FossilFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> POND =
            FEATURES.register("pond", () -> new PondFeature(NoneFeatureConfiguration.CODEC));
    /**
     * Adding a feature means adding a holder here with a new name and a supplier for its class.
     * Nothing else in this class needs to change.
     */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> ROCK_ARCH =
            FEATURES.register("rock_arch", () -> new RockArchFeature(NoneFeatureConfiguration.CODEC));
    /** Giant memory mushrooms — memory caps on memory stems, golden lumicaps. */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> GIANT_MEMORY_CAP =
            FEATURES.register("giant_memory_cap", () -> new GiantMemoryCapFeature(NoneFeatureConfiguration.CODEC));
    /**
     * ruins builds RuinsFeature, a different entry from procedural_ruins above.
     */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> RUINS =
            FEATURES.register("ruins", () -> new RuinsFeature(NoneFeatureConfiguration.CODEC));
    /**
     * A second entry backed by ForgottenReplaceFeature, built with the three-argument constructor
     * (false, true) rather than the codec-only one behind forgotten_replace. Its own id lets it be
     * placed separately.
     */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> NYTHORIA_ORES =
            FEATURES.register("nythoria_ores", () ->
                    new ForgottenReplaceFeature(NoneFeatureConfiguration.CODEC, false, true));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> STONE_VARIETY =
            FEATURES.register("stone_variety", () -> new StoneVarietyFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> CORRUPTION =
            FEATURES.register("corruption", () -> new CorruptionFeature(NoneFeatureConfiguration.CODEC));

    /**
     * The blank line above carries no meaning. crevasse and basalt_columns register like every
     * other entry.
     */
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> CREVASSE =
            FEATURES.register("crevasse", () -> new CrevasseFeature(NoneFeatureConfiguration.CODEC));
    public static final DeferredHolder<Feature<?>, Feature<NoneFeatureConfiguration>> BASALT_COLUMNS =
            FEATURES.register("basalt_columns", () -> new BasaltColumnsFeature(NoneFeatureConfiguration.CODEC));
}
