// Stand-in for Minecraft's Component, written from Nythoria's calls; not the real class.
package net.minecraft.network.chat;

/** A piece of chat text. No language files exist here, so a translatable text reads as its key. */
public interface Component {
	static MutableComponent literal(String text) {
		return new MutableComponent(text, null, new Object[0]);
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(null, key, args);
	}

	static MutableComponent empty() {
		return literal("");
	}

	/** The plain text: the literal, or the key followed by its arguments in brackets, then the appended parts. */
	String getString();
}
