// Stand-in for Minecraft's DedicatedServer: the server of a dedicated (headless) run.
package net.minecraft.server.dedicated;

import net.minecraft.server.MinecraftServer;

public class DedicatedServer extends MinecraftServer {
    public DedicatedServer(Thread serverThread) {
        super(serverThread);
    }

    @Override
    public boolean isDedicatedServer() {
        return true;
    }
}
