/*
 * Defines a shape node whose region is a capsule around the segment from point A to point B. A
 * position is inside when its squared distance to that segment is at most dist squared. The
 * endpoints and radius live in slots, and toNBT writes them out after the base variables.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.shape

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.Vec3
import net.melraren.brokencore.api.dsl.distanceToLineSegmentSqr
import net.melraren.brokencore.api.dsl.putVec3i
import net.melraren.brokencore.api.structure_nodes.abst.AbstractShapeNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class LineNode(nodePos: BlockPos) : AbstractShapeNode(nodePos) {

    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.LINE.key
    /**
     * Ignores the candidate node; the result depends only on this node's own isDistortion and
     * isGradient flags.
     */
    override fun canLinkFrom(node: AbstractStructureNode): Boolean = isDistortion || isGradient

    var xA by slot(0)
    var yA by slot(0)
    var zA by slot(0)

    var xB by slot(0)
    var yB by slot(0)
    var zB by slot(0)

    /**
     * Radius around the segment. Because inside squares it, a negative value behaves like its
     * absolute value.
     */
    var dist by slot(0.0)

    override fun toNBT(): CompoundTag = CompoundTag().apply {
        saveBaseVars(this)
        putVec3i("a", xA, yA, zA)
        putVec3i("b", xB, yB, zB)
        putDouble("dist", dist)
    }

    override fun inside(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Boolean {
        // Squared distances avoid a square root. For example, dist 2 gives a limit of 4, so a
        // block at distance √5 from the segment falls outside.
        return distanceToLineSegmentSqr(Vec3(pos), Vec3(xA, yA, zA), Vec3(xB, yB, zB)) <= dist * dist
    }
}
