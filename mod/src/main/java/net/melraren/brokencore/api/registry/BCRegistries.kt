package net.melraren.brokencore.api.registry

import net.minecraft.core.Registry
import net.minecraft.resources.ResourceKey
import net.melraren.brokencore.api.BCApi
import net.melraren.brokencore.api.structure_nodes.registry.StructureNodeType
import net.neoforged.neoforge.registries.RegistryBuilder

/**
 * The mod's own registries. Each is made here and added to the game's registries by the mod's
 * start (NewRegistryEvent), so `level.holderLookup(key)` finds it.
 */
object BCRegistries {
    /**
     * JvmField exposes both values as static fields for Java callers.
     */
    @JvmField
    val STRUCTURE_NODE_TYPE_KEY: ResourceKey<Registry<StructureNodeType<*>>> =
        ResourceKey.createRegistryKey(BCApi.id("structure_node_type"))

    /**
     * This must be declared after the key, because properties initialize in order and the builder
     * needs the key.
     */
    @JvmField
    val STRUCTURE_NODE_TYPE: Registry<StructureNodeType<*>> = RegistryBuilder(STRUCTURE_NODE_TYPE_KEY).create()
}
