// Stand-in for Minecraft's Util, written from Nythoria's calls; not the real class.
package net.minecraft;

import java.util.function.Consumer;

public final class Util {
	private Util() {
	}

	/** Hands {@code value} to {@code init} and returns it. */
	public static <T> T make(T value, Consumer<? super T> init) {
		init.accept(value);
		return value;
	}
}
