package net.melraren.brokencore.impl.registry

import net.minecraft.core.BlockPos
import net.minecraft.core.Registry
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceKey
import net.minecraft.world.level.Level
import net.melraren.brokencore.api.registry.BCRegistries
import net.melraren.brokencore.api.registry.objects.RegistryEntry
import net.melraren.brokencore.api.structure_nodes.abst.AbstractStructureNode
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.melraren.brokencore.impl.BrokenCore

/**
 * Registers the mod's own registry entries under its namespace.
 */
object BCReg {
    /**
     * Registers a structure node type `brokencore:name` made by [ctor]. The loader passes the
     * level it loads in; a constructor that reads no level also runs without one.
     */
    fun <T : AbstractStructureNode> structureNodeType(
        name: String,
        ctor: (pos: BlockPos, nbt: CompoundTag, level: Level) -> T
    ): RegistryEntry<StructureNodeType<*>, StructureNodeType<*>> {
        val key = ResourceKey.create(BCRegistries.STRUCTURE_NODE_TYPE_KEY, BrokenCore.id(name))
        // The cast only widens the level parameter to nullable; a function type is not checked at
        // runtime, so nothing fails here.
        @Suppress("UNCHECKED_CAST")
        Registry.register(BCRegistries.STRUCTURE_NODE_TYPE, key, StructureNodeType(ctor as (BlockPos, CompoundTag, Level?) -> T))
        // Returns a handle keyed by id, not the registered value, so callers look the type up
        // through the key.
        return RegistryEntry(key)
    }
}
