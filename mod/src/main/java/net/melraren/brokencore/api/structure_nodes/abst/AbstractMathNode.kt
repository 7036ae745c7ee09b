package net.melraren.brokencore.api.structure_nodes.abst

import net.minecraft.core.BlockPos
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState

/**
 * Math Structure Node.
 *
 * Takes in parameters and returns an object.
 *
 * @param nodePos The position of the node as represented by the StructureNodeGraphEditor
 *
 */
abstract class AbstractMathNode<T: Any>(nodePos: BlockPos) : AbstractStructureNode(nodePos) {
    override val variant: Variant = Variant.MATH

    /**
     * T is non-null because of its Any bound, so evaluate may not return null.
     */
    abstract fun evaluate(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): T

    final override fun getter(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): T {
        return evaluate(pos, existingState, level, random)
    }

    /**
     * Returns false by default; subclasses may override this.
     */
    open fun constable(): Boolean {
        return false
    }

    override fun canLinkTo(node: AbstractStructureNode): Boolean {
        // Math output goes only to nodes that take numbers, such as gradient or distortion nodes.
        return node.needsNumbers()
    }

    override fun canLinkFrom(node: AbstractStructureNode): Boolean {
        // Inputs may come only from gradient or math nodes.
        return node.isGradient || node.isMath
    }
}
