/*
 * Base for shape nodes, which decide per block position whether a position is inside a shape.
 * Offsets and inside/outside block states are slot-backed properties that subclasses persist by
 * calling saveBaseVars and loadBaseVars on the same tag layout. Loading needs a Level so the
 * stored states can be read back.
 */
package net.melraren.brokencore.api.structure_nodes.abst

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.util.RandomSource
import net.minecraft.world.level.Level
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.dsl.getBlockPos
import net.melraren.brokencore.api.dsl.getBlockState
import net.melraren.brokencore.api.dsl.putBlockPos
import net.melraren.brokencore.api.dsl.putBlockState

abstract class AbstractShapeNode(nodePos: BlockPos) : AbstractStructureNode(nodePos) {
    final override val variant = Variant.SHAPE

    var xOffset by StructureNodeSlot(0)

    var yOffset by StructureNodeSlot(0)

    var zOffset by StructureNodeSlot(0)

    var insideState by StructureNodeSlot(Blocks.AIR.defaultBlockState())

    var outsideState by StructureNodeSlot(Blocks.AIR.defaultBlockState())

    /**
     * A shape links onward to any node that needs shape inputs.
     */
    override fun canLinkTo(node: AbstractStructureNode): Boolean {
        return node.needsShapeNodes()
    }

    fun saveBaseVars(tag: CompoundTag) {
        // The three offsets travel as one BlockPos under "ofs"; loadBaseVars unpacks x, y, z in
        // the same order, so the keys in both methods must match.
        tag.putBlockPos("ofs", BlockPos(xOffset, yOffset, zOffset))
        tag.putBlockState("inside", insideState)
        tag.putBlockState("outside", outsideState)
    }

    fun loadBaseVars(tag: CompoundTag, level: Level) {
        tag.getBlockPos("ofs").apply {
            xOffset = x
            yOffset = y
            zOffset = z
        }
        // Both states are read with the level passed in.
        insideState = tag.getBlockState("inside", level)
        outsideState = tag.getBlockState("outside", level)
    }

    abstract fun inside(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Boolean

    /**
     * Final, so every shape's getter result is exactly its inside test.
     */
    final override fun getter(pos: BlockPos, existingState: BlockState, level: LevelAccessor, random: RandomSource): Boolean {
        return inside(pos, existingState, level, random)
    }

    override fun needsNumbers() = true
}
