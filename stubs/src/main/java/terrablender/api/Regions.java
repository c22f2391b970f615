// Stand-in for TerraBlender's Regions, written from Nythoria's calls; not the real class.
package terrablender.api;

import java.util.ArrayList;
import java.util.List;

/** The registered regions, in registration order. */
public final class Regions {
	private static final List<Region> REGIONS = new ArrayList<>();

	private Regions() {
	}

	public static synchronized void register(Region region) {
		for (Region r : REGIONS)
			if (r.getType() == region.getType() && r.getName().equals(region.getName()))
				throw new IllegalStateException("Duplicate region " + region.getName());
		REGIONS.add(region);
	}

	/** The regions of a type, in registration order. */
	public static synchronized List<Region> get(RegionType type) {
		return REGIONS.stream().filter(r -> r.getType() == type).toList();
	}
}
