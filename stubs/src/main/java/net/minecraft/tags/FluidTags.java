// Stand-in for Minecraft's FluidTags, written from Nythoria's calls; not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/** The vanilla Fluid tag keys the mod names; which values are in them is the registries' business. */
public final class FluidTags {
	public static final TagKey<Fluid> WATER = create("water");
	public static final TagKey<Fluid> LAVA = create("lava");

	private FluidTags() {
	}

	private static TagKey<Fluid> create(String path) {
		return TagKey.create(Registries.FLUID, ResourceLocation.withDefaultNamespace(path));
	}
}
