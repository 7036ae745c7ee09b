/*
 * A condition node whose check passes at random with probability chance, which is saved to NBT; it
 * may link to any node but accepts links from none.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.condition

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.structure_nodes.abst.AbstractConditionNode
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class RandomChanceNode(nodePos: BlockPos) : AbstractConditionNode(nodePos) {
    override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.RANDOM_CHANCE.key

    override fun canLinkTo(node: AbstractStructureNode) = true

    override fun canLinkFrom(node: AbstractStructureNode) = false

    /**
     * The default of 0.0 makes check fail on every call until a chance is set.
     */
    var chance: Double by slot(0.0)

    override fun toNBT() = CompoundTag().apply {
        putDouble("chance", chance)
    }

    override fun check(
        pos: BlockPos,
        existingState: BlockState,
        level: LevelAccessor,
        random: RandomSource
    ): Boolean {
        // nextDouble lies in [0, 1), so chance 0.25 passes about a quarter of calls, 1.0 or more
        // always passes and 0.0 or less never does.
        return random.nextDouble() < chance
    }
}
