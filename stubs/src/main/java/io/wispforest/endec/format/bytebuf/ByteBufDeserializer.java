// Stand-in for endec's ByteBufDeserializer: reads back what ByteBufSerializer wrote, from the buffer's reader index.
package io.wispforest.endec.format.bytebuf;

import io.netty.buffer.ByteBuf;
import io.wispforest.endec.Deserializer;
import io.wispforest.endec.SerializationContext;
import java.nio.charset.StandardCharsets;

public final class ByteBufDeserializer implements Deserializer<ByteBuf> {
    private final ByteBuf buffer;

    private ByteBufDeserializer(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public static ByteBufDeserializer of(ByteBuf buffer) {
        return new ByteBufDeserializer(buffer);
    }

    @Override
    public boolean readBoolean(SerializationContext ctx) {
        return buffer.readBoolean();
    }

    @Override
    public int readInt(SerializationContext ctx) {
        return buffer.readInt();
    }

    @Override
    public float readFloat(SerializationContext ctx) {
        return buffer.readFloat();
    }

    @Override
    public double readDouble(SerializationContext ctx) {
        return buffer.readDouble();
    }

    @Override
    public String readString(SerializationContext ctx) {
        return new String(readBytes(ctx), StandardCharsets.UTF_8);
    }

    @Override
    public byte[] readBytes(SerializationContext ctx) {
        byte[] bytes = new byte[buffer.readInt()];
        buffer.readBytes(bytes);
        return bytes;
    }
}
