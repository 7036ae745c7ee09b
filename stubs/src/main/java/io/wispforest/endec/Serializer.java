// Stand-in for endec's Serializer: the sink a format writes primitives into.
package io.wispforest.endec;

public interface Serializer<T> {
    void writeBoolean(SerializationContext ctx, boolean value);

    void writeInt(SerializationContext ctx, int value);

    void writeFloat(SerializationContext ctx, float value);

    void writeDouble(SerializationContext ctx, double value);

    void writeString(SerializationContext ctx, String value);

    void writeBytes(SerializationContext ctx, byte[] bytes);
}
