// Stand-in for DataFixerUpper's MapCodec, written from Nythoria's calls; not the real class.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Decodes a value from the fields of a JSON object; a malformed input throws. */
@FunctionalInterface
public interface MapCodec<A> {
	A decode(JsonObject object);

	/** This field as one field of a record of type {@code O}, read back from a record with {@code getter}. */
	default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(getter, this);
	}
}
