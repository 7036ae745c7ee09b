// Stand-in for Minecraft's ChunkMap: the server's chunk tracking. With no client attached, the stand-in keeps the
// chunks it sent biome updates for, in order.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    private final List<ChunkPos> sentBiomes = new ArrayList<>();

    public void resendBiomesForChunks(List<ChunkAccess> chunks) { chunks.forEach(c -> sentBiomes.add(c.getPos())); }

    public List<ChunkPos> getSentBiomeChunks() { return sentBiomes; }
}
