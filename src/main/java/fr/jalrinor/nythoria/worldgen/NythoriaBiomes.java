package fr.jalrinor.nythoria.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Biome, biome tag and dimension keys of Nythoria.
 */
public final class NythoriaBiomes {
    /** The Forgotten Depth. */
    public static final ResourceKey<Biome> FORGOTTEN_DEPTH = key("forgotten_depth");

    /** Memory Forest — giant mushrooms: memory caps and lumicaps. */
    public static final ResourceKey<Biome> MEMORY_FOREST = key("memory_forest");

    /** Forgotten Crystal Caverns. */
    public static final ResourceKey<Biome> CRYSTAL_CAVERNS = key("forgotten_crystal_caverns");

    /** Pale Chasm. */
    public static final ResourceKey<Biome> PALE_CHASM = key("forgotten_pale_chasm");

    /** Former Forge. */
    public static final ResourceKey<Biome> FORGE = key("forgotten_forge");

    /** Tag of the forgotten biomes. */
    public static final TagKey<Biome> FORGOTTEN = TagKey.create(Registries.BIOME,
            ResourceLocation.fromNamespaceAndPath("nythoria", "forgotten"));

    /** Nythoria dimension key. */
    public static final ResourceKey<Level> NYTHORIA = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("nythoria", "nythoria"));

    /**
     * Every biome key here lives in the "nythoria" namespace, with name as the path;
     * "memory_forest" gives nythoria:memory_forest. The biome must be registered under exactly
     * that id for the key to resolve.
     */
    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("nythoria", name));
    }
}
