// Stand-in for Minecraft's Enemy, written from Nythoria's calls; not the real class.
package net.minecraft.world.entity.monster;

/** Marks hostile creatures. */
public interface Enemy {
}
