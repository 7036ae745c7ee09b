// Stand-in for Minecraft's ServerLevel: a level run by a server, with its chunk cache.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }

    private net.minecraft.world.level.storage.DimensionDataStorage dataStorage;

    /** The level's saved data, kept in the world's "data" folder; a new level over the same world reads it back. */
    public net.minecraft.world.level.storage.DimensionDataStorage getDataStorage() {
        // Fixed relative path, unlike the game's per-save folder.
        if (dataStorage == null) dataStorage = new net.minecraft.world.level.storage.DimensionDataStorage(new java.io.File("world/data"), registryAccess());
        return dataStorage;
    }
}
