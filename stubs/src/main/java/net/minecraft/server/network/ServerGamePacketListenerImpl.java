// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of one player's connection in play. The
// stand-in client sees the server's registries, so both ends read with the player's level's.
package net.minecraft.server.network;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl extends ServerCommonPacketListenerImpl {
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(ClientPacketListener client, ServerPlayer player) {
        super(client, player.level().registryAccess());
        this.player = player;
    }
}
