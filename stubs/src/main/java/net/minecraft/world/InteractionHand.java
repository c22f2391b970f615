// Stand-in for Minecraft's InteractionHand, written from Nythoria's calls; not the real class.
package net.minecraft.world;

public enum InteractionHand {
	MAIN_HAND
}
