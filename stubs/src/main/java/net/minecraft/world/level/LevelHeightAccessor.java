// Stand-in for Minecraft's LevelHeightAccessor: the vertical extent of a level (y -64 to 319).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelHeightAccessor {
    /**
     * These are fixed values here, where each Minecraft level supplies its own height.
     */
    default int getMinBuildHeight() { return -64; }
    default int getHeight() { return 384; }
    default int getMaxBuildHeight() { return getMinBuildHeight() + getHeight(); }
    default int getMinSection() { return getMinBuildHeight() >> 4; }
    default int getSectionIndex(int y) { return (y >> 4) - getMinSection(); }
    default boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
}
