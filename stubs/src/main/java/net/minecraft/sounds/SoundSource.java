// Stand-in for Minecraft's SoundSource, written from Nythoria's calls; not the real class.
package net.minecraft.sounds;

/** The volume channel a sound plays in. */
public enum SoundSource {
	MUSIC,
	BLOCKS,
	HOSTILE,
	NEUTRAL,
	PLAYERS,
	AMBIENT
}
