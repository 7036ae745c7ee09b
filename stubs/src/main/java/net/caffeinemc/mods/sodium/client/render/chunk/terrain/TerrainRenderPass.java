// Stand-in for Sodium's TerrainRenderPass: a chunk pass drawing one render layer, translucent or not, with or
// without fragment discard.
package net.caffeinemc.mods.sodium.client.render.chunk.terrain;

import net.minecraft.client.renderer.RenderType;

public class TerrainRenderPass {
    private final RenderType layer;
    private final boolean isTranslucent;
    private final boolean fragmentDiscard;

    public TerrainRenderPass(RenderType layer, boolean isTranslucent, boolean allowFragmentDiscard) {
        this.layer = layer;
        this.isTranslucent = isTranslucent;
        this.fragmentDiscard = allowFragmentDiscard;
    }

    public boolean isTranslucent() { return isTranslucent; }
    public boolean supportsFragmentDiscard() { return fragmentDiscard; }

    public void startDrawing() { layer.setupRenderState(); }
    public void endDrawing() { layer.clearRenderState(); }
}
