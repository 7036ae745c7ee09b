/*
 * A distortion node that swaps each given position with a random one within per-axis ranges,
 * writing the swap into the shared position map; ranges and chance are slot properties saved to
 * NBT.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.distortion

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.putVec3i
import net.melraren.brokencore.api.structure_nodes.abst.AbstractDistortionNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.api.util.CubePosMap
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class JumbleNode(nodePos: BlockPos) : AbstractDistortionNode(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.JUMBLE.key

    override fun toNBT(): CompoundTag = CompoundTag().apply {
        // The three ranges are stored together under "range" in x, y, z order.
        putVec3i("range", xRange, yRange, zRange)
        putDouble("chance", chance)
    }

    override fun canLinkTo(node: AbstractStructureNode): Boolean = true

    /**
     * Delegates to node.canLinkTo(this), so the source node decides whether the link is allowed.
     */
    override fun canLinkFrom(node: AbstractStructureNode): Boolean = node.canLinkTo(this)

    override fun distort(
        pos: BlockPos,
        posMap: CubePosMap<BlockPos>,
        existingState: BlockState,
        level: LevelAccessor,
        random: RandomSource
    ) {
        // swap this position with a random one inside the range
        val ofs = pos.offset(
            random.nextIntBetweenInclusive(-xRange, xRange),
            random.nextIntBetweenInclusive(-yRange, yRange),
            random.nextIntBetweenInclusive(-zRange, zRange)
        )
        // Writing both entries maps ofs to pos and pos to ofs, overwriting earlier entries; with
        // ranges of 1 there are 27 offsets, and the zero one leaves pos mapped to itself.
        posMap[ofs] = pos
        posMap[pos] = ofs
    }

    /**
     * Half-widths per axis, default 1 each; offsets are drawn inclusively from -range to range.
     */
    var xRange: Int by slot(1)
    var yRange: Int by slot(1)
    var zRange: Int by slot(1)
    var chance: Double by slot(0.5)
}
