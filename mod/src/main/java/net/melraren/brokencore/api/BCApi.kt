package net.melraren.brokencore.api

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.impl.BrokenCore

/**
 * Exposes the mod's id helper from the api package.
 */
object BCApi {
    /**
     * An id in the mod's namespace, the same as [BrokenCore.id].
     */
    fun id(path: String): ResourceLocation = BrokenCore.id(path)
}
