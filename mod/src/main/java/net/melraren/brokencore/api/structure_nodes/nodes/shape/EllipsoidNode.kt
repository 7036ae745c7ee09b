/*
 * Tests whether a block position falls strictly inside an axis-aligned ellipsoid. Unlike the box,
 * the node position plus the offsets is the centre, and the three double scale slots act as the
 * radii along each axis. inside recomputes everything from the current slot values on each call,
 * and toNBT writes the base variables followed by the scales as one vector.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.shape

import kotlin.math.pow
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.putVec3
import net.melraren.brokencore.api.structure_nodes.abst.AbstractShapeNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class EllipsoidNode(nodePos: BlockPos) : AbstractShapeNode(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.ELLIPSOID.key

    var xScale by slot(1.0)
    var yScale by slot(1.0)
    var zScale by slot(1.0)

    override fun canLinkFrom(node: AbstractStructureNode): Boolean {
        return isDistortion || isGradient
    }

    override fun toNBT(): CompoundTag {
        val tag = CompoundTag()
        saveBaseVars(tag)
        tag.putVec3("scale", xScale, yScale, zScale)
        return tag
    }

    override fun inside(
            pos: BlockPos,
            existingState: BlockState,
            level: LevelAccessor,
            random: RandomSource
    ): Boolean {
        val rX = xScale
        val rY = yScale
        val rZ = zScale
        // The offsets and node coordinates are integers, so the centre and the per-axis distances
        // stay whole numbers until they are converted to doubles.
        val cX = xOffset + nodePos.x
        val cY = yOffset + nodePos.y
        val cZ = zOffset + nodePos.z
        // Standard ellipsoid equation: sum of squared normalized distances below 1
        val termX = (pos.x - cX).toDouble().pow(2.0) / (rX * rX)
        val termY = (pos.y - cY).toDouble().pow(2.0) / (rY * rY)
        val termZ = (pos.z - cZ).toDouble().pow(2.0) / (rZ * rZ)
        // The strict comparison leaves the surface out: with an x scale of 2 and a centre at 0,
        // x=1 gives 0.25 and is inside, but x=2 gives exactly 1.0 and is not. A zero scale divides
        // by zero, and the resulting Infinity or NaN compares false, so that point counts as
        // outside.
        return (termX + termY + termZ) < 1.0
    }
}
