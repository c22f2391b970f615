// Stand-in for Minecraft's ListTag, written from Nythoria's calls; not the real class.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** An ordered list of tags. */
public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> tags = new ArrayList<>();

	@Override
	public Tag get(int index) {
		return tags.get(index);
	}

	@Override
	public int size() {
		return tags.size();
	}

	@Override
	public void add(int index, Tag tag) {
		tags.add(index, tag);
	}

	@Override
	public Tag set(int index, Tag tag) {
		return tags.set(index, tag);
	}

	@Override
	public Tag remove(int index) {
		return tags.remove(index);
	}

	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		for (Tag t : tags)
			copy.tags.add(t.copy());
		return copy;
	}
}
