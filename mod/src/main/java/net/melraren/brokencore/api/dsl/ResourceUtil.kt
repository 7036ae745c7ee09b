package net.melraren.brokencore.api.dsl

import net.minecraft.resources.ResourceLocation

/**
 * Only the path changes and the namespace is kept; removal happens once, so `a/a/x` with prefix
 * `a/` gives `a/x`.
 */
object ResourceUtil {
    /**
     * The same location with [prefix] dropped from the start of its path; a path without it is kept as it is.
     */
    fun removePrefix(location: ResourceLocation, prefix: String): ResourceLocation =
        location.withPath(location.path.removePrefix(prefix))

    /**
     * The same location with [suffix] dropped from the end of its path, e.g. `ns:a/wolf.geo.json` with `.geo.json`
     * gives `ns:a/wolf`; a path without it is kept as it is.
     */
    fun removeSuffix(location: ResourceLocation, suffix: String): ResourceLocation =
        location.withPath(location.path.removeSuffix(suffix))
}
