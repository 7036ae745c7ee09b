package net.melraren.brokencore.api.structure_nodes.block

import com.mojang.serialization.MapCodec
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.BaseEntityBlock
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.PropertiesUtil

/**
 * Built on indestructible properties, so players cannot break the node block in normal play.
 */
class StructureNodeBlock : BaseEntityBlock(PropertiesUtil.indestructible(BlockBehaviour.Properties.of())) {
    override fun codec(): MapCodec<out BaseEntityBlock> {
        // The codec carries no fields and always rebuilds a fresh block with the same fixed
        // properties.
        return simpleCodec { StructureNodeBlock() }
    }

    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity? {
        TODO("Not yet implemented")
    }
}
