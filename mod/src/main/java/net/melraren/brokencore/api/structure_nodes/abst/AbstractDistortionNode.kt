package net.melraren.brokencore.api.structure_nodes.abst

import net.minecraft.core.BlockPos
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.util.CubePosMap

/**
 * Distortion Structure Node.
 * This takes in a CubePosMap of BlockPos.
 *
 * @param nodePos The position of the node as represented by the StructureNodeGraphEditor
 *
 */
abstract class AbstractDistortionNode(nodePos: BlockPos) : AbstractStructureNode(nodePos) {
    final override val variant: Variant = Variant.DISTORTION

    /**
     * Works on the position map passed in and returns nothing, so its effect is through that map.
     */
    abstract fun distort(pos: BlockPos, posMap: CubePosMap<BlockPos>, existingState: BlockState, level: LevelAccessor, random: RandomSource)

    final override fun getter(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Any {
        // Distortion nodes produce no value, so any caller that asks for one fails here.
        throw RuntimeException("Getters may not be called on distortion nodes")
    }

    /**
     * Marks this node as taking numeric inputs, which math nodes link to.
     */
    override fun needsNumbers(): Boolean = true

}
