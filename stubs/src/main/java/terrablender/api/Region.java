// Stand-in for TerraBlender's Region, written from Nythoria's calls; not the real class.
package terrablender.api;

import java.util.function.Consumer;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

/** A named, weighted share of a world's biome layout; the subclass says which biomes go where. */
public abstract class Region {
	private final ResourceLocation name;
	private final RegionType type;
	private final int weight;

	public Region(ResourceLocation name, RegionType type, int weight) {
		this.name = name;
		this.type = type;
		this.weight = weight;
	}

	public ResourceLocation getName() {
		return name;
	}

	public RegionType getType() {
		return type;
	}

	public int getWeight() {
		return weight;
	}

	/** Hands each (climate point, biome) pair of this region to {@code mapper}. */
	public abstract void addBiomes(Registry<Biome> registry, Consumer<Pair<Climate.ParameterPoint, ResourceKey<Biome>>> mapper);
}
