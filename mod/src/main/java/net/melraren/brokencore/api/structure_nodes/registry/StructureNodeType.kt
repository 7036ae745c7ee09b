/*
 * Registry type that pairs a node class with a factory building it from a position, saved NBT and
 * an optional level.
 */
package net.melraren.brokencore.api.structure_nodes.registry

import net.minecraft.core.BlockPos
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.level.Level
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode

class StructureNodeType<T : AbstractStructureNode>(
    internal val ctor: (pos: BlockPos, nbt: CompoundTag, level: Level?) -> T
)
