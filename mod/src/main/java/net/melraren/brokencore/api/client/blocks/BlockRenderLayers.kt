/*
 * Keeps a global registry of custom block render layers, each keyed by a ResourceLocation id.
 * register runs a builder lambda, hands the resulting RenderType to the platform for chunk
 * rendering and records it in forward and reverse lookup maps. It also stores the layer's flags
 * and uniforms, assigns its blocks to the type, and raises both dirty flags. Registering an
 * existing id again overwrites that id's entries.
 */
package net.melraren.brokencore.api.client.blocks

import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.dsl.miximpl.name
import net.melraren.brokencore.api.platform.PlatformRendering
import net.melraren.brokencore.impl.client.uniforms.UniformDesc

object BlockRenderLayers {
    @JvmField val layers = mutableMapOf<ResourceLocation, RenderType>()
    @JvmField val reverseLayers = mutableMapOf<RenderType, ResourceLocation>()
    @JvmField val reverseLayersByName = mutableMapOf<String, ResourceLocation>()

    // These don't include sampler2D uniforms. The sampler2D uniforms are stored in the extraSamplers map instead.
    @JvmField val uniformDescs = mutableMapOf<ResourceLocation, List<UniformDesc>>()

    /**
     * Per layer id, only the int uniforms marked as samplers.
     */
    @JvmField val extraSamplers = mutableMapOf<ResourceLocation, List<UniformDesc>>()

    @JvmField val metadata = mutableMapOf<ResourceLocation, RenderLayerInfo>()

    // Set whenever a layer is registered
    var dirtyPasses = false
    var dirtyMats = false

    fun register(cb: BlockRenderLayerBuilder.() -> Unit) {
        val layer = BlockRenderLayerBuilder().apply(cb).build()
        // The `!!` throws if the builder left the id or render type unset, before anything is
        // recorded.
        val id = layer.id!!
        val ty = layer.renderType!!
        PlatformRendering.registerChunkRenderType(ty)
        layers[id] = ty
        reverseLayers[ty] = id
        reverseLayersByName[ty.name] = id
        metadata[id] = layer.info()
        val uniforms = layer.uniforms.build()
        // The two filters split the list so each uniform lands in exactly one map; float "t", int
        // "m" and sampler "s" give uniformDescs [t, m] and extraSamplers [s].
        val plainUniforms = uniforms.filter { it !is UniformDesc.I || !it.isSampler }
        val samplerUniforms = uniforms.filter { it is UniformDesc.I && it.isSampler }
        uniformDescs[id] = plainUniforms
        extraSamplers[id] = samplerUniforms
        for (b in layer.blocks) {
            BlockRenderTypes.register(b, ty)
        }
        dirtyPasses = true
        dirtyMats = true
    }
}
