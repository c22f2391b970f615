// Stand-in for Minecraft's MobCategory, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity;

/** The spawning group of an entity type; each has its own cap. */
public enum MobCategory {
	MONSTER,
	CREATURE,
	MISC
}
