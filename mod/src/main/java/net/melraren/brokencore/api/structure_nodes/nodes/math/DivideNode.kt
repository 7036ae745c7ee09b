/*
 * Divides one input by another as a math node. evaluate reads slot a and then slot b, converts
 * each to a double and returns a / b. toNBT stores only the two properties as doubles under "a"
 * and "b".
 */
package net.melraren.brokencore.api.structure_nodes.nodes.math

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.structure_nodes.abst.AbstractMathNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class DivideNode(nodePos: BlockPos) : AbstractMathNode<Double>(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.DIVIDE.key

    var a by slot(0.0)
    var b by slot(0.0)

    private val slotA = slots["a"]!!
    private val slotB = slots["b"]!!

    override fun evaluate(
        pos: BlockPos,
        existingState: BlockState,
        level: LevelAccessor,
        random: RandomSource
    ): Double {
        // Double division never throws. With a = 7.0 and b = 2.0 the result is 3.5, and b = 0.0
        // gives Infinity, or NaN when a is also 0.0. Either operand that is not a Number fails the
        // cast.
        return (slotA.evaluate(pos, existingState, level, random) as Number).toDouble() /
            (slotB.evaluate(pos, existingState, level, random) as Number).toDouble()
    }

    override fun toNBT(): CompoundTag {
        return CompoundTag().apply {
            putDouble("a", a)
            putDouble("b", b)
        }
    }
}
