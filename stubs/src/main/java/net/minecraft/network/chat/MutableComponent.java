// Stand-in for Minecraft's MutableComponent, written from Nythoria's calls; not the real class.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;

/** A literal or translatable text with its arguments, style (formats) and appended parts. */
public class MutableComponent implements Component {
	private final String literal;
	private final String key;
	private final Object[] args;
	private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);
	private final List<Component> siblings = new ArrayList<>();

	MutableComponent(String literal, String key, Object[] args) {
		this.literal = literal;
		this.key = key;
		this.args = args;
	}

	public MutableComponent withStyle(ChatFormatting... formats) {
		for (ChatFormatting f : formats) {
			// A colour replaces the previous colour; other formats add up.
			if (f.isColor())
				style.removeIf(ChatFormatting::isColor);
			style.add(f);
		}
		return this;
	}

	public MutableComponent append(Component part) {
		siblings.add(part);
		return this;
	}

	@Override
	public String getString() {
		StringBuilder out = new StringBuilder();
		if (literal != null)
			out.append(literal);
		else {
			out.append(key);
			if (args.length > 0)
				out.append(Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a))
						.collect(Collectors.joining(", ", "[", "]")));
		}
		for (Component c : siblings)
			out.append(c.getString());
		return out.toString();
	}

	@Override
	public String toString() {
		return style.isEmpty() ? getString() : style + getString();
	}
}
