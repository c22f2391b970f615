// Stand-in for Minecraft's WorldGenLevel, written from Nythoria's calls; not the real class.
package net.minecraft.world.level;

/** The world as features see it while they decorate a chunk. */
public interface WorldGenLevel extends ServerLevelAccessor {
	long getSeed();
}
