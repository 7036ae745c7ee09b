// Stand-in for Sodium's ChunkShaderOptions: what a chunk shader program is compiled for (the game's also names the
// fog mode and vertex type, which the stand-in has one of each).
package net.caffeinemc.mods.sodium.client.render.chunk.shader;

import net.caffeinemc.mods.sodium.client.render.chunk.terrain.TerrainRenderPass;

public record ChunkShaderOptions(TerrainRenderPass pass) {
}
