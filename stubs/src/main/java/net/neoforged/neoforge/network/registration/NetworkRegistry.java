// Stand-in for NeoForge's NetworkRegistry (internal): the payload types registered through PayloadRegistrar, each
// with the codec its payloads are written and read with and the handler the receiving side runs.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class NetworkRegistry {
    private static final Map<ResourceLocation, PayloadRegistration<?>> PAYLOADS = new HashMap<>();

    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        PAYLOADS.put(type.id(), new PayloadRegistration<>(codec, handler));
    }

    public static StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> getCodec(ResourceLocation id) {
        return registration(id).codec();
    }

    /** Runs the payload type's handler on the receiving side. */
    public static void handleModdedPayload(ClientboundCustomPayloadPacket packet, IPayloadContext context) {
        // The handler runs at once on the calling thread, unlike NeoForge, which by default queues
        // it onto the game's main thread.
        registration(packet.payload().type().id()).handler().handle(packet.payload(), context);
    }

    @SuppressWarnings("unchecked")
    private static PayloadRegistration<CustomPacketPayload> registration(ResourceLocation id) {
        PayloadRegistration<?> registration = PAYLOADS.get(id);
        if (registration == null) throw new IllegalArgumentException("Unknown custom payload " + id);
        return (PayloadRegistration<CustomPacketPayload>) registration;
    }

    private record PayloadRegistration<T extends CustomPacketPayload>(
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }
}
