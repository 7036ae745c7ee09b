// Stand-in for Minecraft's IntegratedServer: the singleplayer server running inside the client.
package net.minecraft.client.server;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    private final Minecraft minecraft;

    public IntegratedServer(Thread serverThread, Minecraft minecraft) {
        super(serverThread);
        this.minecraft = minecraft;
    }

    @Override
    public boolean isDedicatedServer() {
        return false;
    }
}
