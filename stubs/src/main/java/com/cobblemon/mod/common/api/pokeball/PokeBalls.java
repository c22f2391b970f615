// Stand-in for Cobblemon's PokeBalls, written from Nythoria's calls; not the real class.
package com.cobblemon.mod.common.api.pokeball;

import java.util.LinkedHashMap;
import java.util.Map;

import com.cobblemon.mod.common.pokeball.PokeBall;

import net.minecraft.resources.ResourceLocation;

/** Cobblemon's balls by id. Nythoria adds its own to {@code defaults} by reflection. */
public final class PokeBalls {
	private static final Map<ResourceLocation, PokeBall> defaults = new LinkedHashMap<>();

	private PokeBalls() {
	}
}
