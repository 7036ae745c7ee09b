// Stand-in for Minecraft's ChunkPos: the x/z position of a 16x16 chunk column.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int x, z;

    public ChunkPos(int x, int z) { this.x = x; this.z = z; }

    public static long asLong(int x, int z) { return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32; }
    public int getMinBlockX() { return x << 4; }
    public int getMinBlockZ() { return z << 4; }
    public BlockPos getWorldPosition() { return new BlockPos(getMinBlockX(), 0, getMinBlockZ()); }

    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.x == x && c.z == z; }
    /**
     * This hash differs from Minecraft's, which mixes x and z with its own formula.
     */
    @Override public int hashCode() { return Long.hashCode(asLong(x, z)); }
    @Override public String toString() { return "[" + x + ", " + z + "]"; }
}
