// Stand-in for Minecraft's ChunkAccess: a 16-wide column of 16-high sections with block states and 4x4x4 biome cells.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import net.minecraft.core.*;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;
    private final BlockState[][] sections = new BlockState[getHeight() >> 4][];
    private final int[] nonEmptyBlockCount = new int[sections.length];
    @SuppressWarnings("unchecked")
    private final Holder<Biome>[] biomes = new Holder[sections.length * 64];
    private boolean unsaved;

    /** An empty chunk whose biome cells are all plains. */
    public ChunkAccess(ChunkPos chunkPos, Registry<Biome> biomeRegistry) {
        this.chunkPos = chunkPos;
        Arrays.fill(biomes, biomeRegistry.getHolderOrThrow(Biomes.PLAINS));
    }

    public ChunkPos getPos() { return chunkPos; }

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState[] s = sections[getSectionIndex(pos.getY())];
        return s == null ? Blocks.AIR.defaultBlockState() : s[index(pos)];
    }

    private static int index(BlockPos pos) { return (pos.getY() & 15) << 8 | (pos.getZ() & 15) << 4 | pos.getX() & 15; }

    /** Sets the state and returns the old one, or null if it was already that state. */
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        // Only stores the state and counts; Minecraft's chunk also updates heightmaps, block
        // entities and lighting.
        int i = getSectionIndex(pos.getY());
        if (sections[i] == null) Arrays.fill(sections[i] = new BlockState[4096], Blocks.AIR.defaultBlockState());
        BlockState old = sections[i][index(pos)];
        if (old == state) return null;
        sections[i][index(pos)] = state;
        nonEmptyBlockCount[i] += (state.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        unsaved = true;
        return old;
    }

    /** Whether the section at the given section y holds only air (one outside the chunk counts as empty). */
    public boolean isSectionEmpty(int sectionY) {
        int i = sectionY - getMinSection();
        return i < 0 || i >= sections.length || nonEmptyBlockCount[i] == 0;
    }

    /** The biome at absolute quart coordinates; y is clamped into the chunk's height. */
    public Holder<Biome> getNoiseBiome(int x, int y, int z) {
        int min = QuartPos.fromBlock(getMinBuildHeight()), qy = Math.max(0, Math.min(y - min, biomes.length / 16 - 1));
        return biomes[qy << 4 | (z & 3) << 2 | x & 3];
    }

    /** Asks the resolver for every cell's biome, passing absolute quart coordinates. */
    public void fillBiomesFromNoise(BiomeResolver resolver, Climate.Sampler sampler) {
        int qx = QuartPos.fromBlock(chunkPos.getMinBlockX()), qy = QuartPos.fromBlock(getMinBuildHeight()), qz = QuartPos.fromBlock(chunkPos.getMinBlockZ());
        for (int i = 0; i < biomes.length; i++) biomes[i] = resolver.getNoiseBiome(qx + (i & 3), qy + (i >> 4), qz + (i >> 2 & 3), sampler);
    }

    public void setUnsaved(boolean unsaved) { this.unsaved = unsaved; }
    public boolean isUnsaved() { return unsaved; }
}
