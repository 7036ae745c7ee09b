/*
 * Adds two inputs: evaluate reads a value from each slot, converts each to Double and returns
 * their sum.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.math

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.structure_nodes.abst.AbstractMathNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class PlusNode(nodePos: BlockPos) : AbstractMathNode<Double>(nodePos) {
	override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.PLUS.key

	var a by slot(0.0)
	var b by slot(0.0)

	/**
	 * These lookups must stay below the a and b declarations, because properties initialize in
	 * declaration order. !! throws if the key is missing.
	 */
	private val slotA = slots["a"]!!
	private val slotB = slots["b"]!!

	/**
	 * Writes the stored a and b values, not the result of evaluate.
	 */
	override fun toNBT(): CompoundTag =
		CompoundTag().apply {
			putDouble("a", a)
			putDouble("b", b)
		}

	override fun evaluate(
		pos: BlockPos,
		existingState: BlockState,
		level: LevelAccessor,
		random: RandomSource,
	): Double = (slotA.evaluate(pos, existingState, level, random) as Number).toDouble() + (slotB.evaluate(pos, existingState, level, random) as Number).toDouble()
}
