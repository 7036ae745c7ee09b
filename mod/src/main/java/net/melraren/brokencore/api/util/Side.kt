package net.melraren.brokencore.api.util

/**
 * A physical side of the game: the client, or the dedicated server.
 */
enum class Side {
    /**
     * Compatibility is plain equality, so each side accepts only itself.
     */
    CLIENT,
    SERVER;

    /**
     * Whether code meant for this side may run on [current].
     */
    fun isCompatible(current: Side): Boolean = this == current
}
