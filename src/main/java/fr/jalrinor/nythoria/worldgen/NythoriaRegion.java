/*
 * Adds the forgotten depth biome to the overworld through a TerraBlender region. addBiomes builds
 * one overlay zone spanning every temperature, humidity, continentalness, erosion and weirdness
 * value but only depth 0.45 to 0.85. It then hands each parameter point to the mapper. The
 * constructor's weight sets how often this region is picked against others.
 */
package fr.jalrinor.nythoria.worldgen;

import com.mojang.datafixers.util.Pair;

import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

import terrablender.api.ParameterUtils;
import terrablender.api.Region;
import terrablender.api.RegionType;
import terrablender.api.VanillaParameterOverlayBuilder;

/**
 * TerraBlender overworld region placing the Forgotten Depth underground.
 */
public class NythoriaRegion extends Region {
    public NythoriaRegion(ResourceLocation name, int weight) {
        super(name, RegionType.OVERWORLD, weight);
    }

    private static void zone(VanillaParameterOverlayBuilder builder, Climate.Parameter any,
                             Climate.Parameter t, Climate.Parameter h, ResourceKey<Biome> biome) {
        // Expands the given spans into parameter points and binds each one to the same biome.
        new ParameterUtils.ParameterPointListBuilder()
                .temperature(t).humidity(h).continentalness(any).erosion(any)
                .depth(Climate.Parameter.span(0.45f, 0.85f)).weirdness(any).build()
                .forEach(point -> builder.add(point, biome));
    }

    @Override
    public void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper) {
        VanillaParameterOverlayBuilder builder = new VanillaParameterOverlayBuilder();
        Climate.Parameter any = Climate.Parameter.span(-1.0f, 1.0f);

        // Forgotten Depth covers all climates at depth.
        zone(builder, any, any, any, NythoriaBiomes.FORGOTTEN_DEPTH);
        // The overlay builder fills the remaining climate space with the vanilla overworld
        // mapping, so cells outside the depth band keep vanilla biomes.
        builder.build().forEach(mapper);
    }
}
