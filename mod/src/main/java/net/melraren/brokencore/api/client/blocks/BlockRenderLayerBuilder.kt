package net.melraren.brokencore.api.client.blocks

import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Block
import net.melraren.brokencore.impl.compat.sodium.BCAlphaCutoff

/**
 * The settings of one layer for [BlockRenderLayers.register]. [id] and [renderType] must be set; the flags
 * default as in [RenderLayerInfo].
 */
class BlockRenderLayerBuilder {
    var id: ResourceLocation? = null
    var renderType: RenderType? = null
    val uniforms = UniformsBuilder()

    /**
     * Blocks given this layer's render type.
     */
    val blocks = mutableListOf<Block>()

    var mipped = true
    var alphaCutoff = BCAlphaCutoff.ZERO
    var allowFragmentDiscard = false
    var translucent = false

    /**
     * Each call runs on the one uniforms builder, so settings from several calls go to the same
     * object.
     */
    fun uniforms(cb: UniformsBuilder.() -> Unit) {
        uniforms.apply(cb)
    }

    /**
     * The flags are read when this is called, so a later change is seen by the next call.
     */
    fun info(): RenderLayerInfo = RenderLayerInfo(mipped, alphaCutoff, allowFragmentDiscard, translucent)

    /**
     * The builder is its own result: the registry reads the settings from it.
     */
    fun build(): BlockRenderLayerBuilder = this
}
