package net.melraren.brokencore.api.structure_nodes

import com.mojang.blaze3d.vertex.PoseStack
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
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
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

    fun generate(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): HashMap<BlockPos, BlockState> {
        TODO()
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
        // Every block is drawn into the cutout buffer with the caller's pose stack and the same
        // random source.
        states.forEach { (pos, state) ->
            ClientUtil.getMC().blockRenderer.renderBatched(
                state, pos, level, poseStack, buffer.getBuffer(RenderType.cutout()), false, random
            )
        }
    }

    /**
     * A root never feeds into another node, so it is always an endpoint of the graph.
     */
    override fun canLinkTo(node: AbstractStructureNode): Boolean {
        return false
    }

    override fun canLinkFrom(node: AbstractStructureNode): Boolean {
        TODO("Not yet implemented")
    }

    override fun getter(
        pos: BlockPos,
        existingState: BlockState,
        level: LevelAccessor,
        random: RandomSource
    ): Any {
        TODO("Not yet implemented")
    }

    override fun toNBT(): CompoundTag {
        TODO("Not yet implemented")
    }
}
