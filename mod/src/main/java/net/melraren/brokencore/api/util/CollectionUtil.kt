package net.melraren.brokencore.api.util

/**
 * Like all, with each element's index passed beside it; true for an empty array.
 */
inline fun <T> Array<out T>.allIndexed(predicate: (index: Int, element: T) -> Boolean): Boolean {
    // Stops at the first false, so later elements are never tested.
    forEachIndexed { i, element -> if (!predicate(i, element)) return false }
    return true
}
