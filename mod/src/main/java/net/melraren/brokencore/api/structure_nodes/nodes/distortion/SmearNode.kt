/*
 * A distortion node that, at random, smears a block along a direction. For each position voxelStep
 * yields from the block along (xR, yR, zR) over a random distance between mi and mx, posMap is set
 * to point back at the original block. toNBT saves these slots.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.distortion

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.nextDouble
import net.melraren.brokencore.api.dsl.putVec3
import net.melraren.brokencore.api.dsl.voxelStep
import net.melraren.brokencore.api.structure_nodes.abst.AbstractDistortionNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.util.CubePosMap
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes
import org.joml.Vector3d

class SmearNode(nodePos: BlockPos) : AbstractDistortionNode(nodePos) {
    override val type = BCStructureNodeTypes.SMEAR.key

    var xR by slot(0.0)
    var yR by slot(0.0)
    var zR by slot(0.0)

    var mi by slot(0.0)
    var mx by slot(1.0)

    var chance by slot(0.5)

    override fun toNBT() = CompoundTag().apply {
        putVec3("angle", xR, yR, zR)
        putDouble("min", mi)
        putDouble("max", mx)

        putDouble("chance", chance)
    }

    override fun canLinkTo(node: AbstractStructureNode) = true
    /**
     * Incoming links are allowed only when the other node accepts linking to this one, since
     * canLinkTo here always returns true.
     */
    override fun canLinkFrom(node: AbstractStructureNode) = node.canLinkTo(this)


    override fun distort(pos: BlockPos, posMap: CubePosMap<BlockPos>, existingState: BlockState, level: LevelAccessor, random: RandomSource) {
        // random.nextDouble() is below 1, so chance 1 smears every position, chance 0 none, and
        // the default 0.5 about half.
        if (random.nextDouble() < chance) {
            val vec = Vector3d(xR, yR, zR);
            val dist = nextDouble(random, mi, mx)
            voxelStep(pos, vec, dist) { posMap[it] = pos }
        }
    }
}
