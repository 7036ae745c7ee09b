// Stand-in for endec's Endec: encodes values to a Serializer and decodes them from a Deserializer, with the
// primitive endecs, fieldOf and xmap the mod builds on.
package io.wispforest.endec;

import io.wispforest.endec.impl.StructField;
import java.util.function.Function;

public interface Endec<T> {
    void encode(SerializationContext ctx, Serializer<?> serializer, T value);

    T decode(SerializationContext ctx, Deserializer<?> deserializer);

    Endec<Boolean> BOOLEAN = of((ctx, s, v) -> s.writeBoolean(ctx, v), (ctx, d) -> d.readBoolean(ctx));
    Endec<Integer> INT = of((ctx, s, v) -> s.writeInt(ctx, v), (ctx, d) -> d.readInt(ctx));
    Endec<Float> FLOAT = of((ctx, s, v) -> s.writeFloat(ctx, v), (ctx, d) -> d.readFloat(ctx));
    Endec<Double> DOUBLE = of((ctx, s, v) -> s.writeDouble(ctx, v), (ctx, d) -> d.readDouble(ctx));
    Endec<String> STRING = of((ctx, s, v) -> s.writeString(ctx, v), (ctx, d) -> d.readString(ctx));

    static <T> Endec<T> of(Encoder<T> encoder, Decoder<T> decoder) {
        return new Endec<>() {
            @Override
            public void encode(SerializationContext ctx, Serializer<?> serializer, T value) {
                encoder.encode(ctx, serializer, value);
            }

            @Override
            public T decode(SerializationContext ctx, Deserializer<?> deserializer) {
                return decoder.decode(ctx, deserializer);
            }
        };
    }

    default <R> Endec<R> xmap(Function<T, R> to, Function<R, T> from) {
        return of((ctx, s, v) -> encode(ctx, s, from.apply(v)), (ctx, d) -> to.apply(decode(ctx, d)));
    }

    /** A named field of struct S, read from a struct value with getter. */
    default <S> StructField<S, T> fieldOf(String name, Function<S, T> getter) {
        return new StructField<>(name, this, getter);
    }

    @FunctionalInterface
    interface Encoder<T> {
        void encode(SerializationContext ctx, Serializer<?> serializer, T value);
    }

    @FunctionalInterface
    interface Decoder<T> {
        T decode(SerializationContext ctx, Deserializer<?> deserializer);
    }
}
