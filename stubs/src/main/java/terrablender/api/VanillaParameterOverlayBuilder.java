// Stand-in for TerraBlender's VanillaParameterOverlayBuilder, written from Nythoria's calls; not the real class.
package terrablender.api;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Pair;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

/** Collects (climate point, biome) pairs; build() hands them back in the order added. */
public class VanillaParameterOverlayBuilder {
	private final List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> entries = new ArrayList<>();

	public void add(Climate.ParameterPoint point, ResourceKey<Biome> biome) {
		entries.add(Pair.of(point, biome));
	}

	public List<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> build() {
		return List.copyOf(entries);
	}
}
