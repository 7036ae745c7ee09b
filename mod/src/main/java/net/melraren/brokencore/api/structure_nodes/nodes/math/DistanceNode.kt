/*
 * Gives the straight-line distance between two integer vectors as a math node. evaluate reads
 * slots a and b in that order, both expected to yield Vec3i, and takes the square root of their
 * squared distance. The node accepts no incoming links, asks for a GUI, and saves both vectors
 * under the keys "a" and "b".
 */
package net.melraren.brokencore.api.structure_nodes.nodes.math

import kotlin.math.sqrt
import net.minecraft.core.BlockPos
import net.minecraft.core.Vec3i
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.putVec3i
import net.melraren.brokencore.api.structure_nodes.abst.AbstractMathNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class DistanceNode(nodePos: BlockPos) : AbstractMathNode<Double>(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.DISTANCE.key

    var a by slot(Vec3i.ZERO)
    var b by slot(Vec3i.ZERO)

    private val slotA = slots["a"]!!
    private val slotB = slots["b"]!!

    override fun evaluate(
        pos: BlockPos,
        existingState: BlockState,
        level: LevelAccessor,
        random: RandomSource
    ): Double {
        // Both slot results must be Vec3i, because the casts throw on any other type.
        val a = slotA.evaluate(pos, existingState, level, random) as Vec3i
        val b = slotB.evaluate(pos, existingState, level, random) as Vec3i

        // distSqr gives the squared Euclidean distance as a double. For (0,0,0) and (3,4,0) that
        // is 25.0, so the result is 5.0. With both defaults at Vec3i.ZERO the result is 0.0.
        return sqrt(a.distSqr(b))
    }

    /**
     * Returns false for every candidate node, so no node can link into this one.
     */
    override fun canLinkFrom(node: AbstractStructureNode): Boolean {
        return false
    }

    override fun needsGui(): Boolean {
        return true
    }

    /**
     * Writes the stored a and b properties, not the values the slots evaluate to.
     */
    override fun toNBT() : CompoundTag {
        return CompoundTag().apply {
            putVec3i("a", a)
            putVec3i("b", b)
        }
    }
}
