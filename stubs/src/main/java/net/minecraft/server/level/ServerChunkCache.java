// Stand-in for Minecraft's ServerChunkCache: the server level's chunks, handed out as futures that are complete at once.
package net.minecraft.server.level;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    public final ChunkMap chunkMap = new ChunkMap();
    private final RandomState randomState = new RandomState();
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) { this.level = level; }

    public RandomState randomState() { return randomState; }

    /** The chunk if loaded (or created, when required), else an error result. */
    public CompletableFuture<ChunkResult<ChunkAccess>> getChunkFuture(int x, int z, ChunkStatus status, boolean require) {
        // Ignores status; the game generates the chunk to it.
        return CompletableFuture.completedFuture(require || level.hasChunk(x, z) ? ChunkResult.of(level.getChunk(x, z)) : ChunkResult.error("Chunk not loaded"));
    }
}
