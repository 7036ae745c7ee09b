// Stand-in for Minecraft's PlayerList: the players on a server, each joined with a connection to its client.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Joins the player: gives it a connection to the client's listener and adds it to the list. */
    public void placeNewPlayer(ClientPacketListener client, ServerPlayer player) {
        player.connection = new ServerGamePacketListenerImpl(client, player);
        players.add(player);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
