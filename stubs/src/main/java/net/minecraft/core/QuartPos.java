// Stand-in for Minecraft's QuartPos: conversions for the 4-block cells biomes are stored in.
package net.minecraft.core;

public final class QuartPos {
    public static int fromBlock(int c) { return c >> 2; }
    public static int toBlock(int c) { return c << 2; }
    public static int fromSection(int c) { return c << 2; }
}
