/*
 * Computes the cosine of one input as a math node. evaluate reads slot x for the given position,
 * level and random source, turns it into a double and applies cos, while toNBT stores only the x
 * property itself.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.math

import kotlin.math.cos
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.structure_nodes.abst.AbstractMathNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class CosineNode(nodePos: BlockPos) : AbstractMathNode<Double>(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.COSINE.key

    var x by slot(0.0)

    // Slots are keyed by their property name
    private val slotX = slots["x"]!!

    override fun evaluate(
        pos: BlockPos,
        existingState: BlockState,
        level: LevelAccessor,
        random: RandomSource
    ): Double {
        // cos works in radians, so the default x of 0.0 gives 1.0 and an input of PI gives -1.0. A
        // slot result that is not a Number throws ClassCastException.
        return cos((slotX.evaluate(pos, existingState, level, random) as Number).toDouble())
    }

    override fun toNBT(): CompoundTag {
        return CompoundTag().apply {
            putDouble("x", x)
        }
    }
}
