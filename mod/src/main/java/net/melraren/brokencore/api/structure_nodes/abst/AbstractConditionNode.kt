package net.melraren.brokencore.api.structure_nodes.abst

import net.minecraft.core.BlockPos
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState

/**
 * Condition Structure Node.
 * A boolean is returned.
 *
 * @param nodePos The position of the node as represented by the StructureNodeGraphEditor
 *
 */
abstract class AbstractConditionNode(nodePos: BlockPos): AbstractStructureNode(nodePos) {
    /**
     * Final, so condition nodes always report the CONDITION variant.
     */
    final override val variant: Variant = Variant.CONDITION

    abstract fun check(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Boolean

    /**
     * Narrows the return type to Boolean; subclasses implement check instead.
     */
    final override fun getter(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Boolean {
        return this.check(pos, existingState, level, random)
    }
}
