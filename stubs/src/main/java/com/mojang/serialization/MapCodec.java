// Stand-in for DataFixerUpper's MapCodec: a codec for a value stored as fields of a map (here only the type).
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
