// Stand-in for Minecraft's ClientboundCustomPayloadPacket: carries a mod's payload to a client. The payload types
// registered here (the part NeoForge's payload registrar plays) give the codec that turns a payload into bytes and
// back, and the handler the receiving client runs.
package net.minecraft.network.protocol.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) {
    private static final Map<ResourceLocation, PayloadType<?>> TYPES = new HashMap<>();

    public static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<FriendlyByteBuf, T> codec, BiConsumer<T, ClientPacketListener> handler) {
        TYPES.put(type.id(), new PayloadType<>(codec, handler));
    }

    /** The payload's type id, then the payload through its type's codec. */
    public void write(FriendlyByteBuf buf) {
        buf.writeResourceLocation(payload.type().id());
        type(payload.type().id()).codec().encode(buf, payload);
    }

    public static ClientboundCustomPayloadPacket read(FriendlyByteBuf buf) {
        return new ClientboundCustomPayloadPacket(type(buf.readResourceLocation()).codec().decode(buf));
    }

    /** Runs the payload type's handler on the receiving client. */
    public void handle(ClientPacketListener listener) {
        type(payload.type().id()).handler().accept(payload, listener);
    }

    @SuppressWarnings("unchecked")
    private static PayloadType<CustomPacketPayload> type(ResourceLocation id) {
        PayloadType<?> type = TYPES.get(id);
        if (type == null) throw new IllegalArgumentException("Unknown custom payload " + id);
        return (PayloadType<CustomPacketPayload>) type;
    }

    private record PayloadType<T>(StreamCodec<FriendlyByteBuf, T> codec, BiConsumer<T, ClientPacketListener> handler) {
    }
}
