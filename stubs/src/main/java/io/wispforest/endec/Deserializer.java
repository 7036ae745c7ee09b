// Stand-in for endec's Deserializer: the source a format reads primitives back from, in write order.
package io.wispforest.endec;

public interface Deserializer<T> {
    boolean readBoolean(SerializationContext ctx);

    int readInt(SerializationContext ctx);

    float readFloat(SerializationContext ctx);

    double readDouble(SerializationContext ctx);

    String readString(SerializationContext ctx);

    byte[] readBytes(SerializationContext ctx);
}
