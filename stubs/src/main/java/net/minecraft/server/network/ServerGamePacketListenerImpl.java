// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of one player's connection. send encodes
// the packet to bytes and carries them to that client's ClientPacketListener, where they are decoded and handled.
// The stand-in client sees the server's registries, so both ends read with the player's level's.
package net.minecraft.server.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final ClientPacketListener client;
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(ClientPacketListener client, ServerPlayer player) {
        this.client = client;
        this.player = player;
    }

    public void send(ClientboundCustomPayloadPacket packet) {
        RegistryAccess registries = player.level().registryAccess();
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(Unpooled.buffer(), registries);
        packet.write(out);
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        out.release();
        ClientboundCustomPayloadPacket.read(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(bytes), registries)).handle(client);
    }
}
