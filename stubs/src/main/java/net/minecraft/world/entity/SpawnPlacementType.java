// Stand-in for Minecraft's SpawnPlacementType, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

/** Where a mob may be placed when it spawns (SpawnPlacementTypes holds the kinds). */
public interface SpawnPlacementType {
}
