// Stand-in for Minecraft's DataFixTypes, written from Nythoria's calls; not the real class.
package net.minecraft.util.datafix;

/** The kinds of saved data the game upgrades between versions; the stand-in upgrades none. */
public enum DataFixTypes {
}
