// Stand-in for Minecraft's MobSpawnType, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

/** Why a mob came into the world. */
public enum MobSpawnType {
	NATURAL,
	STRUCTURE,
	MOB_SUMMONED,
	EVENT,
	SPAWN_EGG
}
