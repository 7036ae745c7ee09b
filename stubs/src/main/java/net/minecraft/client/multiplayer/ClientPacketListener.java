// Stand-in for Minecraft's ClientPacketListener: one client's end of its connection, with that client's player
// (whose level is the client's level). A custom payload is handled by its registered handler, with that player.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ClientPacketListener {
    private final Player player;

    public ClientPacketListener(Player player) {
        this.player = player;
    }

    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        NetworkRegistry.handleModdedPayload(packet, () -> player);
    }
}
