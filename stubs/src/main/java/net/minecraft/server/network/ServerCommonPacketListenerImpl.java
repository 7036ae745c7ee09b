// Stand-in for Minecraft's ServerCommonPacketListenerImpl: the server's end of one client's connection. send encodes
// the packet to bytes and carries them to that client's ClientPacketListener, where they are decoded and handled.
// The stand-in carries custom payload packets only (the only packets the mod sends); both ends read with the
// registries given here.
package net.minecraft.server.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;

public abstract class ServerCommonPacketListenerImpl {
    private final ClientPacketListener client;
    private final RegistryAccess registries;

    protected ServerCommonPacketListenerImpl(ClientPacketListener client, RegistryAccess registries) {
        this.client = client;
        this.registries = registries;
    }

    public void send(Packet<?> packet) {
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
        ((ClientboundCustomPayloadPacket) packet).write(out);
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        out.release();
        // Handled at once on this thread; the game delivers it asynchronously.
        ClientboundCustomPayloadPacket.read(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes), registries)).handle(client);
    }
}
