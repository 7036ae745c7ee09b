package net.melraren.brokencore.api.dsl

import kotlin.reflect.KProperty

/**
 * A value that only exists where [available] holds (one side of the game). [ctor] runs at once when
 * available, so a plain call runs its block on the matching side only; as a property delegate, a read
 * on the other side throws.
 */
open class OnlyIfAvailable<T>(val available: Boolean, ctor: () -> T) {
    /**
     * When unavailable, ctor is never called, so nothing in it runs on the other side.
     */
    protected var value: T? = if (available) ctor() else null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        check(available) { "${property.name} is not available on this side" }
        // When available, value is ctor's result, which may be null for a nullable T; the erased
        // cast lets that through.
        @Suppress("UNCHECKED_CAST")
        return value as T
    }
}

/**
 * [OnlyIfAvailable] that can also be set, on its side only.
 */
class OnlyIfAvailableMut<T>(available: Boolean, ctor: () -> T) : OnlyIfAvailable<T>(available, ctor) {
    operator fun setValue(thisRef: Any?, property: KProperty<*>, v: T) {
        check(available) { "${property.name} is not available on this side" }
        value = v
    }
}
