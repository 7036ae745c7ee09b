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

/**
 * Subtracts input b from input a as a math node. evaluate reads slot a before slot b, and toNBT
 * saves only the stored a and b values as doubles.
 */
class MinusNode(nodePos: BlockPos) : AbstractMathNode<Double>(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.MINUS.key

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
        // Order matters: with a = 5.0 and b = 8.0 the result is -3.0. Each slot result must be a
        // Number, or the cast throws ClassCastException.
        return (slotA.evaluate(pos, existingState, level, random) as Number).toDouble() -
            (slotB.evaluate(pos, existingState, level, random) as Number).toDouble()
    }

    override fun toNBT(): CompoundTag {
        return CompoundTag().apply {
            putDouble("a", a)
            putDouble("b", b)
        }
    }
}
