// Stand-in for Minecraft's SectionPos: the position of a 16x16x16 section, in section coordinates.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) { super(x, y, z); }

    public static SectionPos of(BlockPos p) { return new SectionPos(p.getX() >> 4, p.getY() >> 4, p.getZ() >> 4); }
    public static int blockToSectionCoord(int c) { return c >> 4; }
    public int x() { return getX(); }
    public int y() { return getY(); }
    public int z() { return getZ(); }
}
