/*
 * A block-state node that, on each sample, returns one entry picked at random from a configurable
 * list of states, refuses every incoming link, and writes the list to NBT.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.blockstate

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag
import net.minecraft.nbt.NbtUtils
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.structure_nodes.abst.AbstractBlockStateNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class RandomBlockStateNode(nodePos: BlockPos) : AbstractBlockStateNode(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.RANDOM_STATE.key

    /**
     * Candidates for sample; duplicates count separately, so [stone, stone, dirt] yields stone
     * about two times in three.
     */
    var states: List<BlockState> = emptyList()

    override fun sample(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): BlockState {
        // List.random() throws NoSuchElementException when states is empty.
        return states.random()
    }

    override fun canLinkFrom(node: AbstractStructureNode): Boolean {
        return false
    }

    override fun toNBT() = CompoundTag().apply {
        // Entries are written under "states" in list order.
        put("states", ListTag().apply { states.forEach { add(NbtUtils.writeBlockState(it)) } })
    }
}
