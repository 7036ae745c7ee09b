package net.melraren.brokencore.api.registry.objects

import net.minecraft.resources.ResourceKey

/**
 * A registered value of registry type [R], known by its key; [T] is the value's own type.
 */
class RegistryEntry<R, T : R>(val key: ResourceKey<R>)
