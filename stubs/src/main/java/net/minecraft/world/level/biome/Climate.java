// Stand-in for Minecraft's Climate, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.biome;

/** The climate space biomes are placed in: six parameters, each a span of values. */
public class Climate {
	/** A span of one climate value, from min to max. */
	public record Parameter(float min, float max) {
		public static Parameter span(float min, float max) {
			if (min > max)
				throw new IllegalArgumentException("min > max: " + min + " " + max);
			return new Parameter(min, max);
		}
	}

	/** A box in the climate space: one span per parameter. */
	public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness,
			Parameter erosion, Parameter depth, Parameter weirdness) {
	}

	/** What a biome source reads the climate from; the stand-in world has no climate noise. */
	public static final class Sampler {
	}
}
