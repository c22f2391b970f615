// Stand-in for DataFixerUpper's RecordCodecBuilder, written from Nythoria's calls; not the real class.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.serialization.MapCodec;

/** One field of a record of type {@code O}: how to read it from JSON and how to get it from a record. */
public record RecordCodecBuilder<O, F>(Function<O, F> getter, MapCodec<F> decoder) {
	/** Builds a record codec: {@code builder} groups the fields and applies the record's constructor. */
	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
		return builder.apply(new Instance<>()).decoder();
	}

	/** The builder handed to {@link #mapCodec}; groups fields. */
	public static final class Instance<O> {
		public <T1> Products.P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
			return new Products.P1<>(f1);
		}

		public <T1, T2, T3> Products.P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2,
				RecordCodecBuilder<O, T3> f3) {
			return new Products.P3<>(f1, f2, f3);
		}
	}
}
