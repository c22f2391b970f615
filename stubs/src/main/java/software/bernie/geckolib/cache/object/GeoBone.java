// Stand-in for GeckoLib's GeoBone, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.cache.object;

/** A named bone of a GeckoLib model, which can be hidden. */
public class GeoBone {
	private final String name;
	private boolean hidden;

	public GeoBone(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
