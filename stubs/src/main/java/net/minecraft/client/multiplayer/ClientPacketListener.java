// Stand-in for Minecraft's ClientPacketListener: one client's end of its connection, with that client's player
// (whose level is the client's level).
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;

public class ClientPacketListener {
    private final Player player;

    public ClientPacketListener(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
