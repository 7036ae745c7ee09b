// Stand-in for Minecraft's BlockAndTintGetter: a block getter that also gives light and tints (the stand-in's
// levels have neither, so it adds nothing to BlockGetter). Levels are one through LevelReader.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
