// Stand-in for Minecraft's Biome: identified by its registry key; no climate or effects.
package net.minecraft.world.level.biome;

public final class Biome {
    public Biome() {}
}
