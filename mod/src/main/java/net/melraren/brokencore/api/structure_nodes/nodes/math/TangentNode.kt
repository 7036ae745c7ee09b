/*
 * Takes the tangent of one input: evaluate reads slot x, converts it to Double and passes it to
 * kotlin.math.tan, which works in radians.
 */
package net.melraren.brokencore.api.structure_nodes.nodes.math

import kotlin.math.tan
import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.state.BlockState
import net.melraren.brokencore.api.structure_nodes.abst.AbstractMathNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.registry.BCStructureNodeTypes

class TangentNode(nodePos: BlockPos) : AbstractMathNode<Double>(nodePos) {
	override val type: ResourceKey<StructureNodeType<*>> = BCStructureNodeTypes.TANGENT.key

	var x by slot(0.0)

	/**
	 * This lookup must stay below the x declaration. !! throws if the key is missing.
	 */
	private val slotX = slots["x"]!!

	override fun toNBT(): CompoundTag =
		CompoundTag().apply {
			putDouble("x", x)
		}

	override fun evaluate(
		pos: BlockPos,
		existingState: BlockState,
		level: LevelAccessor,
		random: RandomSource,
	): Double = tan((slotX.evaluate(pos, existingState, level, random) as Number).toDouble())
}
