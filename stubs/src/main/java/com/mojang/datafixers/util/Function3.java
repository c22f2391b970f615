// Stand-in for DataFixerUpper's Function3, written from Nythoria's calls; not the real class.
package com.mojang.datafixers.util;

/** A function of three arguments (a record constructor of three fields). */
@FunctionalInterface
public interface Function3<T1, T2, T3, R> {
	R apply(T1 t1, T2 t2, T3 t3);
}
