// Stand-in for DataFixerUpper's Codec, written from Nythoria's calls; not the real class.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/** Decodes a value from JSON (Gson); a malformed input throws (IllegalArgumentException from the codecs here). */
@FunctionalInterface
public interface Codec<A> {
	Codec<Integer> INT = json -> {
		if (!(json instanceof JsonPrimitive p) || !p.isNumber())
			throw new IllegalArgumentException("Not a number: " + json);
		double value = p.getAsDouble();
		if (value != Math.rint(value) || value < Integer.MIN_VALUE || value > Integer.MAX_VALUE)
			throw new IllegalArgumentException("Not an int: " + json);
		return (int) value;
	};

	A decode(JsonElement json);

	/** Reads the value from the required field {@code name} of an object. */
	default MapCodec<A> fieldOf(String name) {
		return object -> {
			JsonElement value = object.get(name);
			if (value == null)
				throw new IllegalArgumentException("No key " + name + " in " + object);
			return decode(value);
		};
	}

	/** Reads the value from the field {@code name} of an object, or gives {@code defaultValue} when it is absent. */
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return object -> {
			JsonElement value = object.get(name);
			return value == null || value.isJsonNull() ? defaultValue : decode(value);
		};
	}
}
