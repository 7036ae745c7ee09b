// Stand-in for Minecraft's ClientboundCustomPayloadPacket: carries a mod's payload to a client, written and read with
// the codec NeoForge's NetworkRegistry holds for the payload's type.
package net.minecraft.network.protocol.common;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<ClientCommonPacketListener> {
    /** The payload's type id, then the payload through its type's codec. */
    public void write(RegistryFriendlyByteBuf buf) {
        buf.writeResourceLocation(payload.type().id());
        NetworkRegistry.getCodec(payload.type().id()).encode(buf, payload);
    }

    public static ClientboundCustomPayloadPacket read(RegistryFriendlyByteBuf buf) {
        return new ClientboundCustomPayloadPacket(NetworkRegistry.getCodec(buf.readResourceLocation()).decode(buf));
    }

    public void handle(ClientPacketListener listener) {
        listener.handleCustomPayload(this);
    }
}
