// Stand-in for endec's ByteBufSerializer: writes primitives into a netty buffer (strings and byte arrays with an
// int length prefix).
package io.wispforest.endec.format.bytebuf;

import io.netty.buffer.ByteBuf;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.Serializer;
import java.nio.charset.StandardCharsets;

public final class ByteBufSerializer<B extends ByteBuf> implements Serializer<B> {
    private final B buffer;

    private ByteBufSerializer(B buffer) {
        this.buffer = buffer;
    }

    public static <B extends ByteBuf> ByteBufSerializer<B> of(B buffer) {
        return new ByteBufSerializer<>(buffer);
    }

    @Override
    public void writeBoolean(SerializationContext ctx, boolean value) {
        buffer.writeBoolean(value);
    }

    @Override
    public void writeInt(SerializationContext ctx, int value) {
        buffer.writeInt(value);
    }

    @Override
    public void writeFloat(SerializationContext ctx, float value) {
        buffer.writeFloat(value);
    }

    @Override
    public void writeDouble(SerializationContext ctx, double value) {
        buffer.writeDouble(value);
    }

    @Override
    public void writeString(SerializationContext ctx, String value) {
        writeBytes(ctx, value.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void writeBytes(SerializationContext ctx, byte[] bytes) {
        buffer.writeInt(bytes.length);
        buffer.writeBytes(bytes);
    }
}
