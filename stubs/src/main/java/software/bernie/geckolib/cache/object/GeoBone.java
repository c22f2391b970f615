// Stand-in for GeckoLib's GeoBone, written from Nythoria's calls; not the real class.
package software.bernie.geckolib.cache.object;

/** A bone of a GeckoLib model (the model keeps it by name), which can be hidden. */
public class GeoBone {
	private boolean hidden;

	public GeoBone(String name) {
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
}
