package net.melraren.brokencore.api.structure_nodes

import com.mojang.blaze3d.vertex.PoseStack
import kotlin.math.abs
import kotlin.math.ceil
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.ClientUtil
import net.melraren.brokencore.api.structure_nodes.abst.AbstractConditionNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractDistortionNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractShapeNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.nodes.distortion.JumbleNode
import net.melraren.brokencore.api.structure_nodes.nodes.distortion.SmearNode
import net.melraren.brokencore.api.structure_nodes.nodes.shape.BoxNode
import net.melraren.brokencore.api.structure_nodes.nodes.shape.EllipsoidNode
import net.melraren.brokencore.api.structure_nodes.nodes.shape.LineNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.api.util.CubePosMap
import net.melraren.brokencore.api.util.getOrInput
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

/**
 * Root structure node
 *
 * This is a structure node that makes a given structure.
 *
 * @param nodePos The position of the RootStructureNode as represented by the StructureNodeGraphEditor
 *
 */
class RootStructureNode(nodePos: BlockPos) : AbstractStructureNode(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.ROOT.key

    /**
     * Blocks computed for this root, keyed by world position; once filled they are reused for
     * every later preview.
     */
    private val states = hashMapOf<BlockPos, BlockState>()
    override val variant: Variant = Variant.ROOT

    /**
     * Merges into the existing map, so a later call overwrites matching positions and keeps
     * positions it does not return.
     */
    fun populateStates(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource) {
        states.putAll(generate(pos, existingState, level, random))
    }

    /**
     * The shapes linked into the root span the structure. Their
     * cuboid (box: nodePos + offset and its size; ellipsoid: nodePos + offset ± scale; line: its
     * ends ± dist) is widened by the reach of the linked distortions, which each run once for every
     * position of the shapes' cuboid and fill a [CubePosMap] of where positions take their block
     * from. Then every position of the widened cuboid takes its source ([getOrInput]); where the
     * source passes all linked conditions, each shape puts its inside state if the source is
     * inside it, else its outside state where no shape has put one yet (shapes are visited in the
     * order the root holds them). Node positions are already world positions (loading shifts them
     * by the structure position), so [pos] is passed on to the nodes only. No shapes, no blocks.
     */
    fun generate(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): HashMap<BlockPos, BlockState> {
        val result = hashMapOf<BlockPos, BlockState>()
        val shapes = linked.filterIsInstance<AbstractShapeNode>()
        if (shapes.isEmpty()) return result
        val conditions = linked.filterIsInstance<AbstractConditionNode>()
        val distortions = linked.filterIsInstance<AbstractDistortionNode>()

        val spans = shapes.map(::spanOf)
        val lo = BlockPos(spans.minOf { it.first.x }, spans.minOf { it.first.y }, spans.minOf { it.first.z })
        val hi = BlockPos(spans.maxOf { it.second.x }, spans.maxOf { it.second.y }, spans.maxOf { it.second.z })
        val reach = distortions.maxOfOrNull(::reachOf) ?: 0
        val posMap = CubePosMap<BlockPos>(lo.offset(-reach, -reach, -reach), hi.subtract(lo).offset(1 + 2 * reach, 1 + 2 * reach, 1 + 2 * reach))

        for (p in cuboid(lo, hi)) distortions.forEach { it.distort(p, posMap, existingState, level, random) }
        for (p in cuboid(lo.offset(-reach, -reach, -reach), hi.offset(reach, reach, reach))) {
            val source = posMap.getOrInput(p)
            if (!conditions.all { it.check(source, existingState, level, random) }) continue
            for (shape in shapes) {
                if (shape.inside(source, existingState, level, random)) result[p] = shape.insideState
                else result.putIfAbsent(p, shape.outsideState)
            }
        }
        return result
    }

    private fun cuboid(lo: BlockPos, hi: BlockPos) = sequence {
        for (x in lo.x..hi.x) for (y in lo.y..hi.y) for (z in lo.z..hi.z) yield(BlockPos(x, y, z))
    }

    /** The lowest and highest block a shape can hold. */
    private fun spanOf(shape: AbstractShapeNode): Pair<BlockPos, BlockPos> {
        val at = shape.nodePos.offset(shape.xOffset, shape.yOffset, shape.zOffset)
        return when (shape) {
            is BoxNode -> at to at.offset(shape.xSize - 1, shape.ySize - 1, shape.zSize - 1)
            is EllipsoidNode -> BlockPos(ceil(shape.xScale).toInt(), ceil(shape.yScale).toInt(), ceil(shape.zScale).toInt())
                .let { at.subtract(it) to at.offset(it) }
            is LineNode -> ceil(shape.dist).toInt().let { d ->
                BlockPos(minOf(shape.xA, shape.xB) - d, minOf(shape.yA, shape.yB) - d, minOf(shape.zA, shape.zB) - d) to
                    BlockPos(maxOf(shape.xA, shape.xB) + d, maxOf(shape.yA, shape.yB) + d, maxOf(shape.zA, shape.zB) + d)
            }
            else -> at to at
        }
    }

    /** How far from its position a distortion can move a block. */
    private fun reachOf(node: AbstractDistortionNode): Int = when (node) {
        is JumbleNode -> maxOf(node.xRange, node.yRange, node.zRange)
        is SmearNode -> ceil(maxOf(abs(node.mi), abs(node.mx))).toInt() + 1
        else -> 0
    }

    /**
     * States are only generated on the first call with an empty map; a later origin or state does
     * not regenerate them, so the preview keeps the first result.
     */
    fun renderPreview(origin: BlockPos, existingState: BlockState, poseStack: PoseStack, buffer: MultiBufferSource, level: ClientLevel, random: RandomSource) {
        if (states.isEmpty()) {
            // lazy-load blockstates
            populateStates(origin, existingState, level, random)
        }
        // Every block is drawn into the cutout buffer with the caller's pose stack, moved to the
        // block's offset from the origin, and the same random source.
        states.forEach { (pos, state) ->
            poseStack.pushPose()
            poseStack.translate((pos.x - origin.x).toDouble(), (pos.y - origin.y).toDouble(), (pos.z - origin.z).toDouble())
            ClientUtil.getMC().blockRenderer.renderBatched(
                state, pos, level, poseStack, buffer.getBuffer(RenderType.cutout()), false, random
            )
            poseStack.popPose()
        }
    }

    /**
     * A root never feeds into another node, so it is always an endpoint of the graph.
     */
    override fun canLinkTo(node: AbstractStructureNode): Boolean {
        return false
    }

    /**
     * The root takes what [generate] reads, shapes, conditions and
     * distortions, and refuses every other node.
     */
    override fun canLinkFrom(node: AbstractStructureNode): Boolean {
        return node.isShape || node.isCondition || node.isDistortion
    }

    /**
     * The root's value is the structure it generates at pos.
     */
    override fun getter(
        pos: BlockPos,
        existingState: BlockState,
        level: LevelAccessor,
        random: RandomSource
    ): Any {
        return generate(pos, existingState, level, random)
    }

    /**
     * The root has no data of its own (its type loads it from the
     * position alone), so its tag is empty.
     */
    override fun toNBT(): CompoundTag {
        return CompoundTag()
    }
}
