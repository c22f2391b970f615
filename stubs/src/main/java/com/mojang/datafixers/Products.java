// Stand-in for DataFixerUpper's Products, written from Nythoria's calls; not the real class.
package com.mojang.datafixers;

import java.util.function.Function;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.mojang.serialization.codecs.RecordCodecBuilder.Instance;

/** Groups of record fields; {@code apply} turns a group into the record's codec with its constructor. */
public final class Products {
	private Products() {
	}

	public record P1<O, T1>(RecordCodecBuilder<O, T1> f1) {
		public <T2> P2<O, T1, T2> and(RecordCodecBuilder<O, T2> f2) {
			return new P2<>(f1, f2);
		}

		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> function) {
			return new RecordCodecBuilder<>(Function.identity(), object -> function.apply(f1.decoder().decode(object)));
		}
	}

	public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
		public <T3> P3<O, T1, T2, T3> and(RecordCodecBuilder<O, T3> f3) {
			return new P3<>(f1, f2, f3);
		}
	}

	public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
		public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<T1, T2, T3, O> function) {
			return new RecordCodecBuilder<>(Function.identity(), object -> function.apply(f1.decoder().decode(object),
					f2.decoder().decode(object), f3.decoder().decode(object)));
		}
	}
}
