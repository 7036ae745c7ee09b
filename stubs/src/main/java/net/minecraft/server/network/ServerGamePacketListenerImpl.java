// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of one player's connection. send encodes
// the packet to bytes and carries them to that client's ClientPacketListener, where they are decoded and handled.
package net.minecraft.server.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;

public class ServerGamePacketListenerImpl {
    private final ClientPacketListener client;

    public ServerGamePacketListenerImpl(ClientPacketListener client) {
        this.client = client;
    }

    public void send(ClientboundCustomPayloadPacket packet) {
        FriendlyByteBuf out = new FriendlyByteBuf(Unpooled.buffer());
        packet.write(out);
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        out.release();
        ClientboundCustomPayloadPacket.read(new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes))).handle(client);
    }
}
