// Stand-in for Minecraft's SpawnPlacementTypes, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
	/** On a block's top, as land mobs spawn. */
	SpawnPlacementType ON_GROUND = new SpawnPlacementType() {
		@Override
		public String toString() {
			return "on_ground";
		}
	};
}
