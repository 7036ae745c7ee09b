// Stand-in for endec's StructEndecBuilder: a struct endec from its fields and constructor. Fields are encoded in
// declaration order and decoded in the same order (the byte-buffer format has no field names).
package io.wispforest.endec.impl;

import io.wispforest.endec.Deserializer;
import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.Serializer;
import io.wispforest.endec.StructEndec;
import java.util.List;
import java.util.function.Function;

public final class StructEndecBuilder {
    private StructEndecBuilder() {
    }

    public static <S, F1, F2, F3, F4, F5, F6, F7, F8> StructEndec<S> of(
        StructField<S, F1> f1, StructField<S, F2> f2, StructField<S, F3> f3, StructField<S, F4> f4,
        StructField<S, F5> f5, StructField<S, F6> f6, StructField<S, F7> f7, StructField<S, F8> f8,
        Function8<F1, F2, F3, F4, F5, F6, F7, F8, S> constructor) {
        return struct(List.of(f1, f2, f3, f4, f5, f6, f7, f8), (ctx, d) -> constructor.apply(
            read(f1, ctx, d), read(f2, ctx, d), read(f3, ctx, d), read(f4, ctx, d),
            read(f5, ctx, d), read(f6, ctx, d), read(f7, ctx, d), read(f8, ctx, d)));
    }

    public static <S, F1, F2, F3, F4, F5, F6, F7, F8, F9, F10> StructEndec<S> of(
        StructField<S, F1> f1, StructField<S, F2> f2, StructField<S, F3> f3, StructField<S, F4> f4,
        StructField<S, F5> f5, StructField<S, F6> f6, StructField<S, F7> f7, StructField<S, F8> f8,
        StructField<S, F9> f9, StructField<S, F10> f10,
        Function10<F1, F2, F3, F4, F5, F6, F7, F8, F9, F10, S> constructor) {
        return struct(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9, f10), (ctx, d) -> constructor.apply(
            read(f1, ctx, d), read(f2, ctx, d), read(f3, ctx, d), read(f4, ctx, d), read(f5, ctx, d),
            read(f6, ctx, d), read(f7, ctx, d), read(f8, ctx, d), read(f9, ctx, d), read(f10, ctx, d)));
    }

    // Arguments are evaluated left to right, so each read takes the next field in order.
    private static <F> F read(StructField<?, F> field, SerializationContext ctx, Deserializer<?> d) {
        return field.endec.decode(ctx, d);
    }

    @SuppressWarnings("unchecked")
    private static <S> StructEndec<S> struct(List<StructField<S, ?>> fields, Endec.Decoder<S> decoder) {
        return new StructEndec<>() {
            @Override
            public void encode(SerializationContext ctx, Serializer<?> serializer, S value) {
                for (StructField<S, ?> f : fields) ((StructField<S, Object>) f).endec.encode(ctx, serializer, f.getter.apply(value));
            }

            @Override
            public S decode(SerializationContext ctx, Deserializer<?> deserializer) {
                return decoder.decode(ctx, deserializer);
            }
        };
    }

    @FunctionalInterface
    public interface Function8<A, B, C, D, E, F, G, H, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h);
    }

    @FunctionalInterface
    public interface Function10<A, B, C, D, E, F, G, H, I, J, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j);
    }
}
