package net.melraren.brokencore.api.structure_nodes.block

import com.mojang.serialization.MapCodec
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.BaseEntityBlock
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.PropertiesUtil
import net.melraren.brokencore.api.structure_nodes.block.entity.StructureNodeBlockEntity

/**
 * Built on indestructible properties, so players cannot break the node block in normal play.
 */
class StructureNodeBlock : BaseEntityBlock(PropertiesUtil.indestructible(BlockBehaviour.Properties.of())) {
    override fun codec(): MapCodec<out BaseEntityBlock> {
        // The codec carries no fields and always rebuilds a fresh block with the same fixed
        // properties.
        return simpleCodec { StructureNodeBlock() }
    }

    /**
     * The kind of block entity this block carries, valid for this block alone.
     */
    val blockEntityType: BlockEntityType<StructureNodeBlockEntity> =
        BlockEntityType({ pos, state -> StructureNodeBlockEntity(blockEntityType, pos, state) }, setOf(this), null)

    /**
     * Each new block entity is a [StructureNodeBlockEntity] of the
     * block's own [blockEntityType] (the mod registers no block entity type for it elsewhere).
     */
    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity? {
        return blockEntityType.create(pos, state)
    }
}
