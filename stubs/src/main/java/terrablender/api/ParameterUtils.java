// Stand-in for TerraBlender's ParameterUtils, written from Nythoria's calls; not the real class.
package terrablender.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.biome.Climate;

public class ParameterUtils {
	/** Collects spans per climate parameter; build() gives one point per combination of them. */
	public static class ParameterPointListBuilder {
		private final List<Climate.Parameter> temperatures = new ArrayList<>();
		private final List<Climate.Parameter> humidities = new ArrayList<>();
		private final List<Climate.Parameter> continentalnesses = new ArrayList<>();
		private final List<Climate.Parameter> erosions = new ArrayList<>();
		private final List<Climate.Parameter> depths = new ArrayList<>();
		private final List<Climate.Parameter> weirdnesses = new ArrayList<>();

		public ParameterPointListBuilder temperature(Climate.Parameter... values) {
			temperatures.addAll(List.of(values));
			return this;
		}

		public ParameterPointListBuilder humidity(Climate.Parameter... values) {
			humidities.addAll(List.of(values));
			return this;
		}

		public ParameterPointListBuilder continentalness(Climate.Parameter... values) {
			continentalnesses.addAll(List.of(values));
			return this;
		}

		public ParameterPointListBuilder erosion(Climate.Parameter... values) {
			erosions.addAll(List.of(values));
			return this;
		}

		public ParameterPointListBuilder depth(Climate.Parameter... values) {
			depths.addAll(List.of(values));
			return this;
		}

		public ParameterPointListBuilder weirdness(Climate.Parameter... values) {
			weirdnesses.addAll(List.of(values));
			return this;
		}

		/** Every combination of the given spans; a parameter given no span yields no points. */
		public List<Climate.ParameterPoint> build() {
			List<Climate.ParameterPoint> points = new ArrayList<>();
			for (Climate.Parameter t : temperatures)
				for (Climate.Parameter h : humidities)
					for (Climate.Parameter c : continentalnesses)
						for (Climate.Parameter e : erosions)
							for (Climate.Parameter d : depths)
								for (Climate.Parameter w : weirdnesses)
									points.add(new Climate.ParameterPoint(t, h, c, e, d, w));
			return points;
		}
	}
}
