/*
 * Registers one structure node type per node kind through BCReg, and each registration pairs a
 * registry name with a factory lambda. The factory takes the node position, a CompoundTag of saved
 * settings and a level, builds the node, then fills its fields from named keys inside apply.
 * Kotlin runs these field initializers when the object is first loaded, so every registration call
 * happens at that moment and in the order written. JvmField exposes each RegistryEntry to Java as
 * a plain static field, with no getter.
 */
package net.melraren.brokencore.impl.registry

import net.minecraft.core.registries.Registries
import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.NbtUtils
import net.minecraft.nbt.Tag
import net.melraren.brokencore.api.dsl.getBlockState
import net.melraren.brokencore.api.dsl.getVec3
import net.melraren.brokencore.api.dsl.getVec3i
import net.melraren.brokencore.api.registry.objects.RegistryEntry
import net.melraren.brokencore.api.structure_nodes.RootStructureNode
import net.melraren.brokencore.api.structure_nodes.nodes.blockstate.RandomBlockStateNode
import net.melraren.brokencore.api.structure_nodes.nodes.blockstate.SimpleBlockStateNode
import net.melraren.brokencore.api.structure_nodes.nodes.condition.RandomChanceNode
import net.melraren.brokencore.api.structure_nodes.nodes.distortion.JumbleNode
import net.melraren.brokencore.api.structure_nodes.nodes.distortion.SmearNode
import net.melraren.brokencore.api.structure_nodes.nodes.gradient.LinearGradientNode
import net.melraren.brokencore.api.structure_nodes.nodes.math.CosineNode
import net.melraren.brokencore.api.structure_nodes.nodes.math.DistanceNode
import net.melraren.brokencore.api.structure_nodes.nodes.math.DivideNode
import net.melraren.brokencore.api.structure_nodes.nodes.math.MinusNode
import net.melraren.brokencore.api.structure_nodes.nodes.math.ModulusNode
import net.melraren.brokencore.api.structure_nodes.nodes.math.NumberNode
import net.melraren.brokencore.api.structure_nodes.nodes.math.PlusNode
import net.melraren.brokencore.api.structure_nodes.nodes.math.SineNode
import net.melraren.brokencore.api.structure_nodes.nodes.math.TangentNode
import net.melraren.brokencore.api.structure_nodes.nodes.math.TimesNode
import net.melraren.brokencore.api.structure_nodes.nodes.shape.BoxNode
import net.melraren.brokencore.api.structure_nodes.nodes.shape.EllipsoidNode
import net.melraren.brokencore.api.structure_nodes.nodes.shape.LineNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.ForceRuntimeInit

/**
 * Every field below calls BCReg.structureNodeType as its initializer, so reading any one field
 * first triggers all of them.
 */
@ForceRuntimeInit
object BCStructureNodeTypes {

	// Generic Nodes
	@JvmField val ROOT: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("root") { nodePos, _, _ -> RootStructureNode(nodePos) }
	/**
	 * The single state comes from the "state" key, using the dsl getBlockState, which also
	 * receives the level.
	 */
	@JvmField val SIMPLE_STATE: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("simple_state") { nodePos, data, level ->
		SimpleBlockStateNode(nodePos).apply { state = data.getBlockState("state", level) }
	}
	/**
	 * Only compound entries are kept. A missing "states" key yields an empty list, and so an empty
	 * states list.
	 */
	@JvmField val RANDOM_STATE: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("random_state") { nodePos, data, level ->
		RandomBlockStateNode(nodePos).apply { states = data.getList("states", Tag.TAG_COMPOUND.toInt()).map {
			// The cast holds because getList was asked only for compound entries, and each entry
			// is resolved against the level's block registry lookup.
			NbtUtils.readBlockState(level.holderLookup(Registries.BLOCK), it as CompoundTag) } }
	}
	@JvmField val LINEAR_GRADIENT: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("linear_gradient") { nodePos, data, _ ->
		LinearGradientNode(nodePos).apply {
			// The position is read as an integer vector and the angle as a double vector, both
			// through the dsl helpers.
			val pos = data.getVec3i("pos"); val angle = data.getVec3("angle")
			// The angle's components go to the rotation fields xR, yR and zR.
			xR = angle.x; yR = angle.y; zR = angle.z
			x = pos.x; y = pos.y; z = pos.z
			// CompoundTag.getDouble returns 0.0 for a missing key, so a tag without "max" leaves
			// maxVal at 0.0 and without "length" leaves length at 0.0.
			length = data.getDouble("length"); minVal = data.getDouble("min"); maxVal = data.getDouble("max")
		}
	}

	// Distortion
	@JvmField val JUMBLE: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("jumble") { nodePos, data, _ ->
		JumbleNode(nodePos).apply {
			// The range is an integer vector, and each axis is copied to its own field so the
			// three axes can differ, for example a range of (2, 0, 2) gives yRange = 0.
			val range = data.getVec3i("range")
			xRange = range.x; yRange = range.y; zRange = range.z
			// As with every getDouble here, a missing "chance" reads as 0.0.
			chance = data.getDouble("chance")
		}
	}
	@JvmField val SMEAR: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("smear") { nodePos, data, _ ->
		SmearNode(nodePos).apply {
			// The smear angle uses the same xR, yR and zR layout as the linear gradient, but this
			// node has no position fields.
			val angle = data.getVec3("angle")
			xR = angle.x; yR = angle.y; zR = angle.z
			// The "min" and "max" keys are stored in the fields mi and mx.
			mi = data.getDouble("min"); mx = data.getDouble("max")
			chance = data.getDouble("chance")
		}
	}

	// Condition
	@JvmField val RANDOM_CHANCE: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("random_chance") { nodePos, data, _ ->
		RandomChanceNode(nodePos).apply { chance = data.getDouble("chance") }
	}

	// Shape
	@JvmField val ELLIPSOID: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("ellipsoid") { nodePos, data, level ->
		EllipsoidNode(nodePos).apply {
			val scale = data.getVec3("scale")
			// The shared settings are loaded from the same tag and level first, and only then are
			// the ellipsoid's double scale fields set.
			loadBaseVars(data, level); xScale = scale.x; yScale = scale.y; zScale = scale.z
		}
	}
	@JvmField val BOX: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("box") { nodePos, data, level ->
		BoxNode(nodePos).apply {
			val size = data.getVec3i("size")
			// The box size is read as an integer vector, unlike the ellipsoid's double scale.
			loadBaseVars(data, level); xSize = size.x; ySize = size.y; zSize = size.z
		}
	}
	@JvmField val LINE: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>>  = BCReg.structureNodeType("line") { nodePos, data, level ->
		LineNode(nodePos).apply {
			val a = data.getVec3i("a"); val b = data.getVec3i("b")
			// Shared settings load before the endpoints, in the same order as the other shape
			// nodes.
			loadBaseVars(data, level)
			xA = a.x; yA = a.y; zA = a.z
			xB = b.x; yB = b.y; zB = b.z
			// The "dist" key falls back to 0.0 when absent.
			dist = data.getDouble("dist")
		}
	}

	// Math Vars
	@JvmField val PLUS: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("plus") { nodePos, data, _ -> PlusNode(nodePos).apply {
		// Each two-operand math node reads constant operands from "a" and "b", so a node saved
		// without "b" gets b = 0.0.
		a = data.getDouble("a"); b = data.getDouble("b")
	} }
	@JvmField val MINUS: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("minus") { nodePos, data, _ -> MinusNode(nodePos).apply {
		// Same "a" and "b" layout as plus.
		a = data.getDouble("a"); b = data.getDouble("b")
	} }
	@JvmField val TIMES: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("times") { nodePos, data, _ -> TimesNode(nodePos).apply {
		// Same "a" and "b" layout as plus.
		a = data.getDouble("a"); b = data.getDouble("b")
	} }
	@JvmField val DIVIDE: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("divide") { nodePos, data, _ -> DivideNode(nodePos).apply {
		// A tag with no "b" gives b = 0.0 here as well.
		a = data.getDouble("a"); b = data.getDouble("b")
	} }
	@JvmField val MODULUS: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("modulus") { nodePos, data, _ -> ModulusNode(nodePos).apply {
		// Same "a" and "b" layout as plus.
		a = data.getDouble("a"); b = data.getDouble("b")
	} }

	// Math Other
	@JvmField val NUMBER: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("number") { nodePos, data, _ -> NumberNode(nodePos).apply {
		// The constant is stored under the key "val", not "value".
		value = data.getDouble("val")
	} }
	/**
	 * The registry name is "sin", not "sine", and lookups go by the name string rather than the
	 * field name.
	 */
	@JvmField val SINE: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("sin") { nodePos, data, _ -> SineNode(nodePos).apply {
		x = data.getDouble("x")
	} }
	/**
	 * Registered under "cos", reading one operand from "x".
	 */
	@JvmField val COSINE: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("cos") { nodePos, data, _ -> CosineNode(nodePos).apply {
		x = data.getDouble("x")
	} }
	/**
	 * Registered under "tan", reading one operand from "x".
	 */
	@JvmField val TANGENT: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("tan") { nodePos, data, _ -> TangentNode(nodePos).apply {
		x = data.getDouble("x")
	} }
	/**
	 * Unlike the other math nodes, distance reads two integer vectors from "a" and "b" rather than
	 * doubles.
	 */
	@JvmField val DISTANCE: RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> = BCReg.structureNodeType("distance") { nodePos, data, _ -> DistanceNode(nodePos).apply { a = data.getVec3i("a"); b = data.getVec3i("b") } }

}
