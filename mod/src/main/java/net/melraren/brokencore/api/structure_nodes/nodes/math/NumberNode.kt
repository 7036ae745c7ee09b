/*
 * Supplies a fixed Double as a node value: evaluate ignores its position, block state, level and
 * random arguments and returns the stored value slot unchanged.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.math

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

class NumberNode(nodePos: BlockPos) : AbstractMathNode<Double>(nodePos) {
	override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.NUMBER.key
	var value by slot(0.0)

	/**
	 * Rejects every node passed in, whatever its type.
	 */
	override fun canLinkFrom(node: AbstractStructureNode): Boolean = false

	override fun needsGui(): Boolean = true

	override fun evaluate(
		pos: BlockPos,
		existingState: BlockState,
		level: LevelAccessor,
		random: RandomSource,
	): Double = value

	override fun toNBT(): CompoundTag =
		CompoundTag().apply {
			// The key here is "val", not the slot name "value", so code that reads this tag must
			// use the same key.
			putDouble("val", value)
		}
}
