// Stand-in for Minecraft's SpawnGroupData, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

/** Data shared by the mobs of one spawn group (finalizeSpawn passes it along). */
public interface SpawnGroupData {
}
