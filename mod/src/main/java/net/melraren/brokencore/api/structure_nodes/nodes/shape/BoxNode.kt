/*
 * Tests whether a block position lies inside an axis-aligned box for structure generation. The box
 * starts at the node position shifted by the inherited offsets and extends by the three integer
 * size slots. inside builds the box again from the current slot values on each call and hands the
 * containment check to AabbUtil. toNBT writes the inherited base variables first and then the size
 * vector.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.shape

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.AABB
import net.melraren.brokencore.api.dsl.AabbUtil
import net.melraren.brokencore.api.dsl.putVec3i
import net.melraren.brokencore.api.structure_nodes.abst.AbstractShapeNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class BoxNode(nodePos: BlockPos) : AbstractShapeNode(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.BOX.key

    var xSize by slot(1)
    var ySize by slot(1)
    var zSize by slot(1)

    /**
     * The other node is not examined, so linking is allowed only when this box is flagged as a
     * distortion or a gradient.
     */
    override fun canLinkFrom(node: AbstractStructureNode): Boolean {
        return isDistortion || isGradient
    }

    override fun toNBT(): CompoundTag {
        val tag = CompoundTag()
        saveBaseVars(tag)
        tag.putVec3i("size", xSize, ySize, zSize)
        return tag
    }

    override fun inside(
            pos: BlockPos,
            existingState: BlockState,
            level: LevelAccessor,
            random: RandomSource
    ): Boolean {
        // The integer sizes become doubles so the box can be built at the origin and then moved,
        // which makes nodePos a corner and not the centre.
        val rX = xSize.toDouble()
        val rY = ySize.toDouble()
        val rZ = zSize.toDouble()
        // The box's minimum corner is nodePos + offset, and it spans the sizes from there;
        // e.g. size 2, nodePos (5,0,5), zero offset gives min (5,0,5) and max (7,2,7).
        val aabb =
                AABB(0.0, 0.0, 0.0, rX, rY, rZ)
                        .move(nodePos)
                        .move(xOffset.toDouble(), yOffset.toDouble(), zOffset.toDouble())
        return AabbUtil.contains(aabb, pos)
    }
}
