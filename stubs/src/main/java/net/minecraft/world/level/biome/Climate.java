// Stand-in for Minecraft's Climate: only the Sampler type biome resolvers are handed.
package net.minecraft.world.level.biome;

public class Climate {
    public static class Sampler {}
}
