// Stand-in for Minecraft's ColorRGBA, written from Nythoria's calls; not the real class.
package net.minecraft.util;

/** A colour packed in one int. */
public record ColorRGBA(int rgba) {
}
