package net.melraren.brokencore.api.platform

import net.minecraft.client.renderer.RenderType

/**
 * Rendering hooks that depend on the mod loader.
 */
object PlatformRendering {
    /**
     * Render types drawn as chunk layers besides the game's own, in registration order.
     */
    @JvmField
    val chunkRenderTypes = mutableListOf<RenderType>()

    /**
     * Adds [type] to the chunk layers once; registering it again changes nothing.
     */
    fun registerChunkRenderType(type: RenderType) {
        if (type !in chunkRenderTypes) chunkRenderTypes += type
    }
}
