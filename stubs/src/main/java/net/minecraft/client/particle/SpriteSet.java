// Stand-in for Minecraft's SpriteSet, written from Nythoria's calls; not the real class.
package net.minecraft.client.particle;

/** The sprites of one particle type; the stand-in loads no image, so it holds none. */
public interface SpriteSet {
}
