/*
 * A block-state node that yields one fixed state, ignoring position, existing block and
 * randomness; it accepts no incoming links and saves that state to NBT under "state".
 */
package net.melraren.brokencore.api.structure_nodes.nodes.blockstate

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.putBlockState
import net.melraren.brokencore.api.structure_nodes.abst.AbstractBlockStateNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class SimpleBlockStateNode(nodePos: BlockPos) : AbstractBlockStateNode(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.SIMPLE_STATE.key

    /**
     * Every call returns the current value of state, so each position this node feeds gets the
     * same block.
     */
    override fun sample(
        pos: BlockPos,
        existingState: BlockState,
        level: LevelAccessor,
        random: RandomSource
    ): BlockState = state

    /**
     * False for every candidate, so no node can link into this one.
     */
    override fun canLinkFrom(node: AbstractStructureNode): Boolean = false

    /**
     * Held in a slot that defaults to air, so an unconfigured node places air.
     */
    var state: BlockState by slot(Blocks.AIR.defaultBlockState())

    override fun toNBT() = CompoundTag().apply {
        putBlockState("state", state)
    }
}
