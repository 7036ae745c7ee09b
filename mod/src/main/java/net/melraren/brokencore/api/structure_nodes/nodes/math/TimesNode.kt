/*
 * Multiplies two numeric slot values, a and b, into a Double for the structure-node graph. The
 * slot delegates register entries that are looked up once by name, and evaluate reads both through
 * those entries on every call, while toNBT saves the plain property values.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.math

import kotlin.reflect.KMutableProperty
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.structure_nodes.abst.AbstractMathNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class TimesNode(nodePos: BlockPos) : AbstractMathNode<Double>(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.TIMES.key

    /**
     * Saves only a and b and no base variables, so the tag holds exactly two doubles.
     */
    override fun toNBT(): CompoundTag {
        val tag = CompoundTag()
        tag.putDouble("a", a)
        tag.putDouble("b", b)
        return tag
    }

    var a by slot(0.0)
    var b by slot(0.0)

    // Slot entries registered by the delegates above, resolved once at construction
    private val slotA: Pair<KMutableProperty<*>, AbstractStructureNode.StructureNodeSlot<*>> = slots["a"]!!
    private val slotB: Pair<KMutableProperty<*>, AbstractStructureNode.StructureNodeSlot<*>> = slots["b"]!!

    override fun evaluate(
            pos: BlockPos,
            existingState: BlockState,
            level: LevelAccessor,
            random: RandomSource
    ): Double {
        // Both slot results are cast to Number before conversion, so an Int or a Double source
        // works; for example 2.5 and 4 give 10.0, while a non-numeric result fails the cast.
        return (slotA.evaluate(pos, existingState, level, random) as Number).toDouble() *
                (slotB.evaluate(pos, existingState, level, random) as Number).toDouble()
    }
}
