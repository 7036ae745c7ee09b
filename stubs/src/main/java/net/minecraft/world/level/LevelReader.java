// Stand-in for Minecraft's LevelReader: read access to a level's chunks, biomes and registries.
package net.minecraft.world.level;

import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;

public interface LevelReader extends BlockAndTintGetter {
    RegistryAccess registryAccess();
    ChunkAccess getChunk(int x, int z);
    boolean isClientSide();

    default <T> HolderLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return registryAccess().lookupOrThrow(registryKey);
    }

    default Holder<Biome> getBiome(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getNoiseBiome(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()), QuartPos.fromBlock(pos.getZ()));
    }

    /**
     * Scans the blocks above for one that occludes, where Minecraft checks for full sky light at
     * the position.
     */
    default boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y < getMaxBuildHeight(); y++)
            if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).canOcclude()) return false;
        return true;
    }
}
