// Stand-in for Minecraft's ClientLevel, written from Nythoria's calls; not the real class.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The level the client shows: a client-side Level of one dimension. */
public class ClientLevel extends Level {
	public ClientLevel(ResourceKey<Level> dimension, int minBuildHeight, int maxBuildHeight) {
		super(dimension, true, minBuildHeight, maxBuildHeight);
	}
}
