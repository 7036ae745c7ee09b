package net.melraren.brokencore.api.platform

import com.google.common.collect.ImmutableList
import net.melraren.brokencore.impl.mixin.client.features.render.RenderTypeAccessor
import net.minecraft.client.renderer.RenderType

/**
 * Rendering hooks that depend on the mod loader.
 */
object PlatformRendering {
    /**
     * Adds [type] to the chunk layers once; registering it again changes nothing.
     */
    fun registerChunkRenderType(type: RenderType) {
        val layers = RenderType.chunkBufferLayers()
        if (type in layers) return
        (type as RenderTypeAccessor).`bc$setChunkLayerId`(layers.size)
        RenderTypeAccessor.`bc$setChunkBufferLayers`(ImmutableList.builder<RenderType>().addAll(layers).add(type).build())
    }
}
