// Stand-in for Minecraft's DeltaTracker, written from Nythoria's calls; not the real class.
package net.minecraft.client;

/** The fraction of a tick elapsed when a frame is drawn. */
public class DeltaTracker {
	private final float partialTick;

	public DeltaTracker(float partialTick) {
		this.partialTick = partialTick;
	}

	public float getGameTimeDeltaPartialTick(boolean runsNormally) {
		return partialTick;
	}
}
