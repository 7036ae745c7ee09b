package net.melraren.brokencore.api.structure_nodes.abst

import net.minecraft.core.BlockPos
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState

/**
 * Gradient Structure Node
 *
 * Takes in parameters and returns a Double.
 * The Gradient takes in 2 constant parameters: The minimum and maximum return values.
 *
 * @param nodePos The position of the node as represented by the StructureNodeGraphEditor
 *
 */
abstract class AbstractGradientNode(nodePos: BlockPos) : AbstractStructureNode(nodePos) {
    override val variant: Variant = Variant.GRADIANT

    /**
     * Defaults give a 0.0 to 1.0 output range.
     */
    var minVal by slot(0.0)
    var maxVal by slot(1.0)

    /**
     * Worked example: minVal 2.0 and maxVal 5.0 give 3.0; if maxVal is below minVal the result is
     * negative.
     */
    val range: Double
        get() = maxVal - minVal

    abstract fun sample(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Double

    /**
     * Narrows the return type to Double; subclasses implement sample instead.
     */
    final override fun getter(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Double {
        return this.sample(pos, existingState, level, random)
    }

    override fun canLinkTo(node: AbstractStructureNode): Boolean {
        // Can feed nodes that need gradients, or any gradient node.
        return node.needsGradientNodes() || node.isGradient
    }

    override fun needsNumbers(): Boolean = true
}
