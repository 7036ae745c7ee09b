package net.melraren.brokencore.api.structure_nodes.nodes.gradient

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.putVec3
import net.melraren.brokencore.api.dsl.putVec3i
import net.melraren.brokencore.api.structure_nodes.abst.AbstractGradientNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes
import org.joml.Quaterniond
import org.joml.Vector3d

class LinearGradientNode(nodePos: BlockPos) : AbstractGradientNode(nodePos) {

    var x by slot(nodePos.x)
    var y by slot(nodePos.y)
    var z by slot(nodePos.z)

    var xR by slot(0.0)
    var yR by slot(0.0)
    var zR by slot(0.0)

    var length by slot(1.0)

    private var quaternion: Quaterniond? = null

    override val type = BCStructureNodeTypes.LINEAR_GRADIENT.key

    override fun toNBT() = CompoundTag().apply {
        putVec3i("pos", x, y, z)
        putVec3("angle", xR, yR, zR)
        putDouble("length", length)

        // The min and max bounds come from the gradient base class and are saved next to this
        // node's own slots.
        putDouble("min", minVal)
        putDouble("max", maxVal)
    }

    /**
     * Incoming links are accepted only while isGradient holds, whatever the source node is.
     */
    override fun canLinkFrom(node: AbstractStructureNode) = isGradient

    override fun sample(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Double {
        // Rotate alignment axis
        if (quaternion === null || changed)
            // The quaternion is cached and rebuilt only on first use or after a slot changes, with
            // +Y as the up reference; the zero angle (the default) leaves the axis unrotated.
            quaternion = Vector3d(xR, yR, zR).let { if (it.lengthSquared() == 0.0) Quaterniond() else Quaterniond().lookAlong(it.normalize(), Vector3d(0.0, 1.0, 0.0)) }

        // The position is taken from the node's origin (x, y, z) before it is rotated.
        val vec = Vector3d((pos.x - x).toDouble(), (pos.y - y).toDouble(), (pos.z - z).toDouble()).rotate(quaternion!!)
        // The offset is scaled by length and range, then shifted by minVal. For example, an offset
        // of 1 with length 2, range 10 and minVal 0 gives 5.
        return (vec.y / length * range + minVal)


    }
}
