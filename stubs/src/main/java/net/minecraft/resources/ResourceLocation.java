// Stand-in for Minecraft's ResourceLocation, written from Nythoria's calls; not the real class.
package net.minecraft.resources;

import java.util.Objects;

import com.mojang.serialization.Codec;

public final class ResourceLocation {
	/** Reads an id from a JSON string. */
	public static final Codec<ResourceLocation> CODEC = json -> parse(json.getAsString());

	private final String namespace;
	private final String path;

	private ResourceLocation(String namespace, String path) {
		if (!valid(namespace, "[a-z0-9_.-]+") || !valid(path, "[a-z0-9_./-]+"))
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
		this.namespace = namespace;
		this.path = path;
	}

	private static boolean valid(String s, String pattern) {
		return s != null && !s.isEmpty() && s.matches(pattern);
	}

	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
		return new ResourceLocation(namespace, path);
	}

	public static ResourceLocation withDefaultNamespace(String path) {
		return new ResourceLocation("minecraft", path);
	}

	/**
	 * An id that begins with a colon throws here because its namespace is empty. The game's parse
	 * gives that id the default namespace instead, so ":stone" yields minecraft:stone.
	 */
	public static ResourceLocation parse(String id) {
		int colon = id.indexOf(':');
		return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
	}

	public static ResourceLocation tryParse(String id) {
		try {
			return parse(id);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
	}

	@Override
	public int hashCode() {
		return Objects.hash(namespace, path);
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
