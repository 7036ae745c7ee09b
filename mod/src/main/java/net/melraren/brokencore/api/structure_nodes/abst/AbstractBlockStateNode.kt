package net.melraren.brokencore.api.structure_nodes.abst

import net.minecraft.core.BlockPos
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState

/**
 * Blockstate Structure Node.
 *
 * Takes in parameters and returns a BlockState.
 *
 * @param nodePos The position of the node as represented by the StructureNodeGraphEditor
 *
 */
abstract class AbstractBlockStateNode(nodePos: BlockPos): AbstractStructureNode(nodePos) {
    /**
     * Final, so every subclass reports the BLOCKSTATE variant that other nodes check when linking.
     */
    final override val variant: Variant = Variant.BLOCKSTATE

    abstract fun sample(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): BlockState

    override fun canLinkTo(node: AbstractStructureNode): Boolean {
        // Links only to nodes that report they need block state inputs.
        return node.needsBlockStateNodes()
    }

    /**
     * Narrows the return type to BlockState; subclasses implement sample instead.
     */
    final override fun getter(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): BlockState {
        return this.sample(pos, existingState, level, random)
    }
}
