// Stand-in for Minecraft's LevelChunk: a full chunk belonging to a level.
package net.minecraft.world.level.chunk;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.*;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(Level level, ChunkPos pos) { super(pos, level.registryAccess().registryOrThrow(Registries.BIOME)); }
}
