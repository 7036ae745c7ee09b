// Stand-in for Sodium's DefaultMaterials: the materials of the game's chunk layers, over Sodium's three passes.
package net.caffeinemc.mods.sodium.client.render.chunk.terrain.material;

import net.caffeinemc.mods.sodium.client.render.chunk.terrain.TerrainRenderPass;
import net.caffeinemc.mods.sodium.client.render.chunk.terrain.material.parameters.AlphaCutoffParameter;
import net.minecraft.client.renderer.RenderType;

public class DefaultMaterials {
    private static final TerrainRenderPass SOLID_PASS = new TerrainRenderPass(RenderType.solid(), false, false);
    private static final TerrainRenderPass CUTOUT_PASS = new TerrainRenderPass(RenderType.cutoutMipped(), false, true);
    private static final TerrainRenderPass TRANSLUCENT_PASS = new TerrainRenderPass(RenderType.translucent(), true, false);

    public static final Material SOLID = new Material(SOLID_PASS, AlphaCutoffParameter.ZERO, true);
    public static final Material CUTOUT = new Material(CUTOUT_PASS, AlphaCutoffParameter.ONE_TENTH, false);
    public static final Material CUTOUT_MIPPED = new Material(CUTOUT_PASS, AlphaCutoffParameter.HALF, true);
    public static final Material TRANSLUCENT = new Material(TRANSLUCENT_PASS, AlphaCutoffParameter.ZERO, true);
    public static final Material TRIPWIRE = new Material(TRANSLUCENT_PASS, AlphaCutoffParameter.ONE_TENTH, true);

    public static Material forRenderLayer(RenderType layer) {
        if (layer == RenderType.solid()) return SOLID;
        if (layer == RenderType.cutout()) return CUTOUT;
        if (layer == RenderType.cutoutMipped()) return CUTOUT_MIPPED;
        if (layer == RenderType.translucent()) return TRANSLUCENT;
        if (layer == RenderType.tripwire()) return TRIPWIRE;
        throw new IllegalArgumentException("No material mapping exists for " + layer);
    }
}
