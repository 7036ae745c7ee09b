// Stand-in for Sodium's AlphaCutoffParameter: the alpha below which a material's fragments are discarded.
package net.caffeinemc.mods.sodium.client.render.chunk.terrain.material.parameters;

public enum AlphaCutoffParameter {
    ZERO,
    ONE_TENTH,
    HALF,
    ONE
}
