// Stand-in for DataFixerUpper's Type, written from Nythoria's calls; not the real class.
package com.mojang.datafixers.types;

/** A data fixer type; the mod only passes null for it (BlockEntityType.Builder.build). */
public interface Type<A> {
}
