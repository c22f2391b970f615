// Stand-in for Minecraft's LongArrayTag, written from Nythoria's calls; not the real class.
package net.minecraft.nbt;

import java.util.Arrays;

public class LongArrayTag implements Tag {
	private final long[] data;

	public LongArrayTag(long[] data) {
		this.data = data;
	}

	public long[] getAsLongArray() {
		return data;
	}

	@Override
	public LongArrayTag copy() {
		return new LongArrayTag(Arrays.copyOf(data, data.length));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LongArrayTag t && Arrays.equals(t.data, data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

	/**
	 * Prints plain numbers such as [1, 2]; the game prints SNBT such as [L;1L,2L].
	 */
	@Override
	public String toString() {
		return Arrays.toString(data);
	}
}
