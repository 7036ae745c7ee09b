package net.melraren.brokencore.api.gl.impl

/**
 * Something owning GL objects that must be freed explicitly.
 */
interface GLObject {
    /**
     * This must run on the GL context thread; garbage collection never frees GL names.
     */
    fun delete()
}
