/*
 * A map entry with a fixed key and a value that setValue replaces, returning the previous value.
 */
package net.melraren.brokencore.api.util

class RangeMapPutEntry<K : Comparable<K>, V>(override val key: K, private var internalValue: V) :
    MutableMap.MutableEntry<K, V> {
    override val value: V
        get() = internalValue

    override fun setValue(newValue: V): V {
        val oldValue = internalValue
        internalValue = newValue
        return oldValue
    }
}
