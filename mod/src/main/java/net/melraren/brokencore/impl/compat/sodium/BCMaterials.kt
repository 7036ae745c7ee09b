package net.melraren.brokencore.impl.compat.sodium

import net.caffeinemc.mods.sodium.client.render.chunk.terrain.TerrainRenderPass
import net.caffeinemc.mods.sodium.client.render.chunk.terrain.material.Material
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.client.blocks.BlockRenderLayers

/**
 * Sodium passes and materials of the registered layers, built from each layer's [RenderLayerInfo][net.melraren.brokencore.api.client.blocks.RenderLayerInfo].
 */
object BCMaterials {
    private val passes = mutableMapOf<ResourceLocation, TerrainRenderPass>()
    private val materials = mutableMapOf<ResourceLocation, Material>()

    /**
     * Materials by layer id. Passes, then materials, are rebuilt first when a registration has raised their flag.
     */
    @JvmStatic
    fun get(): Map<ResourceLocation, Material> {
        // Passes are rebuilt before materials because each material wraps its layer's pass.
        if (BlockRenderLayers.dirtyPasses) {
            passes.clear()
            for ((id, type) in BlockRenderLayers.layers) {
                // getValue throws when a layer has no metadata entry, so every layer needs one.
                val info = BlockRenderLayers.metadata.getValue(id)
                passes[id] = TerrainRenderPass(type, info.translucent, info.allowFragmentDiscard)
            }
            BlockRenderLayers.dirtyPasses = false
        }
        if (BlockRenderLayers.dirtyMats) {
            materials.clear()
            for ((id, pass) in passes) {
                val info = BlockRenderLayers.metadata.getValue(id)
                materials[id] = Material(pass, info.alphaCutoff.toSodium(), info.mipped)
            }
            BlockRenderLayers.dirtyMats = false
        }
        // The live map is returned; a later rebuild clears and refills this same map.
        return materials
    }
}
