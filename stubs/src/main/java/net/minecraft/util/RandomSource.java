// Stand-in for Minecraft's RandomSource, written from Nythoria's calls; not the real class.
package net.minecraft.util;

import java.util.Random;

/** A seeded random; the stand-in draws from java.util.Random. */
public interface RandomSource {
	static RandomSource create() {
		return new Seeded(new Random().nextLong());
	}

	static RandomSource create(long seed) {
		return new Seeded(seed);
	}

	int nextInt(int bound);

	long nextLong();

	float nextFloat();

	double nextDouble();

	boolean nextBoolean();

	/** A value between mean - spread and mean + spread, likelier near the mean. */
	default double triangle(double mean, double spread) {
		return mean + spread * (nextDouble() - nextDouble());
	}

	/** The stand-in's one implementation. */
	final class Seeded implements RandomSource {
		private final Random random;

		Seeded(long seed) {
			this.random = new Random(seed);
		}

		@Override
		public int nextInt(int bound) {
			return random.nextInt(bound);
		}

		@Override
		public long nextLong() {
			return random.nextLong();
		}

		@Override
		public float nextFloat() {
			return random.nextFloat();
		}

		@Override
		public double nextDouble() {
			return random.nextDouble();
		}

		@Override
		public boolean nextBoolean() {
			return random.nextBoolean();
		}
	}
}
