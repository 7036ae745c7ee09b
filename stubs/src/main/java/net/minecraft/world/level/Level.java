// Stand-in for Minecraft's Level: a world, client- or server-side, storing block states in chunks, with block
// entities and entities by id.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public abstract class Level implements LevelAccessor {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final RegistryAccess registryAccess;
    private final Map<Integer, Entity> entities = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    protected Level(boolean isClientSide) { this(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), isClientSide); }

    protected Level(RegistryAccess registryAccess, boolean isClientSide) {
        this.registryAccess = registryAccess;
        this.isClientSide = isClientSide;
    }

    @Override public MinecraftServer getServer() { return null; }
    @Override public boolean isClientSide() { return isClientSide; }
    @Override public RegistryAccess registryAccess() { return registryAccess; }
    @Override public RandomSource getRandom() { return random; }

    /**
     * Creates an empty chunk on first access, where Minecraft reads chunks through the level's
     * chunk source.
     */
    @Override public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z))); }
    public boolean hasChunk(int x, int z) { return chunks.containsKey(ChunkPos.asLong(x, z)); }
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos) && hasChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    @Override public BlockState getBlockState(BlockPos pos) {
        return isOutsideBuildHeight(pos) ? Blocks.VOID_AIR.defaultBlockState() : getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos);
    }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored, so no neighbour updates or client sync happen as they do in
        // Minecraft.
        return !isOutsideBuildHeight(pos) && getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state, false) != null;
    }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public Entity getEntity(int id) { return entities.get(id); }
    public boolean addFreshEntity(Entity entity) {
        // Replaces any entity under the same id, where Minecraft's server level refuses a
        // duplicate UUID.
        entities.put(entity.getId(), entity);
        return true;
    }
}
