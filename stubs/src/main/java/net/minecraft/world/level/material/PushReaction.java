// Stand-in for Minecraft's PushReaction, written from Nythoria's calls; not the real class.
package net.minecraft.world.level.material;

public enum PushReaction {
	NORMAL,
	DESTROY,
	BLOCK
}
