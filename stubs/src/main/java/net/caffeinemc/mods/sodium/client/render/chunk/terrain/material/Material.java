// Stand-in for Sodium's Material: the pass a block's quads are drawn in, with their alpha cutoff and mipmapping.
package net.caffeinemc.mods.sodium.client.render.chunk.terrain.material;

import net.caffeinemc.mods.sodium.client.render.chunk.terrain.TerrainRenderPass;
import net.caffeinemc.mods.sodium.client.render.chunk.terrain.material.parameters.AlphaCutoffParameter;

public class Material {
    public final TerrainRenderPass pass;
    public final AlphaCutoffParameter alphaCutoff;
    public final boolean mipped;

    public Material(TerrainRenderPass pass, AlphaCutoffParameter alphaCutoff, boolean mipped) {
        this.pass = pass;
        this.alphaCutoff = alphaCutoff;
        this.mipped = mipped;
    }

    public boolean isTranslucent() {
        return this.pass.isTranslucent();
    }
}
