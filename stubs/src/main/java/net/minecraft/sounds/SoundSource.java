// Stand-in for Minecraft's SoundSource, written from Nythoria's calls; not the real class.
package net.minecraft.sounds;

/** The volume channel a sound plays in. */
public enum SoundSource {
	BLOCKS("block"),
	HOSTILE("hostile"),
	NEUTRAL("neutral"),
	PLAYERS("player"),
	AMBIENT("ambient");

	private final String name;

	SoundSource(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
