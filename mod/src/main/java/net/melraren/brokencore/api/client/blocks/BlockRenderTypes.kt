package net.melraren.brokencore.api.client.blocks

import net.minecraft.client.renderer.ItemBlockRenderTypes
import net.minecraft.client.renderer.RenderType
import net.minecraft.world.level.block.Block

/**
 * Sets the chunk render type blocks are drawn with.
 */
object BlockRenderTypes {
    /**
     * A later call for the same block replaces its type.
     */
    fun register(block: Block, renderType: RenderType) {
        ItemBlockRenderTypes.setRenderLayer(block, renderType)
    }
}
