// Stand-in for DataFixerUpper's PrimitiveCodec: the codec of one primitive value (Codec.INT is one).
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;

public interface PrimitiveCodec<A> extends Codec<A> {
}
