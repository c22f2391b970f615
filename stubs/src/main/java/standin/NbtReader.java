// Stand-in host: reads the game's gzipped NBT files (the structure templates of the data), as the file format gives them.
package standin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.Tag;

/**
 * Reads an NBT file into plain values: compounds as maps, lists as lists, numbers boxed, strings,
 * arrays as Java arrays. It has no write side.
 */
public final class NbtReader {
	private NbtReader() {
	}

	/** The root compound of a gzipped NBT file. */
	public static Map<String, Object> read(InputStream gzipped) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(gzipped)));
		if (in.readByte() != 10)
			throw new IOException("The root of an NBT file is not a compound");
		in.readUTF();
		return compound(in);
	}

	private static Map<String, Object> compound(DataInputStream in) throws IOException {
		Map<String, Object> values = new LinkedHashMap<>();
		for (byte type = in.readByte(); type != 0; type = in.readByte())
			values.put(in.readUTF(), value(in, type));
		return values;
	}

	private static Object value(DataInputStream in, byte type) throws IOException {
		return switch (type) {
			case 1 -> in.readByte();
			case 2 -> in.readShort();
			case 3 -> in.readInt();
			case 4 -> in.readLong();
			case 5 -> in.readFloat();
			case 6 -> in.readDouble();
			case 7 -> {
				byte[] bytes = new byte[in.readInt()];
				in.readFully(bytes);
				yield bytes;
			}
			case 8 -> in.readUTF();
			case 9 -> {
				byte element = in.readByte();
				int n = in.readInt();
				List<Object> list = new ArrayList<>();
				for (int i = 0; i < n; i++)
					list.add(value(in, element));
				yield list;
			}
			case 10 -> compound(in);
			case 11 -> {
				int[] ints = new int[in.readInt()];
				for (int i = 0; i < ints.length; i++)
					ints[i] = in.readInt();
				yield ints;
			}
			case 12 -> {
				long[] longs = new long[in.readInt()];
				for (int i = 0; i < longs.length; i++)
					longs[i] = in.readLong();
				yield longs;
			}
			default -> throw new IOException("Unknown NBT tag type " + type);
		};
	}

	/**
	 * A compound read above as the tag the game hands a block entity, with what the stand-in's tags
	 * hold: numbers, strings, compounds, long arrays, and lists of the nested tags among those.
	 */
	public static CompoundTag tag(Map<?, ?> values) {
		CompoundTag tag = new CompoundTag();
		values.forEach((key, value) -> {
			String name = (String) key;
			if (value instanceof String s)
				tag.putString(name, s);
			else if (value instanceof Long l)
				tag.putLong(name, l);
			else if (value instanceof Float f)
				tag.putFloat(name, f);
			else if (value instanceof Double d)
				tag.putDouble(name, d);
			else if (value instanceof Number n)
				tag.putInt(name, n.intValue());
			else {
				Tag converted = nested(value);
				if (converted != null)
					tag.put(name, converted);
			}
		});
		return tag;
	}

	private static Tag nested(Object value) {
		if (value instanceof Map<?, ?> map)
			return tag(map);
		if (value instanceof long[] longs)
			return new LongArrayTag(longs);
		if (!(value instanceof List<?> list))
			return null;
		ListTag tags = new ListTag();
		for (Object element : list) {
			Tag converted = nested(element);
			if (converted != null)
				tags.add(converted);
		}
		return tags;
	}
}
