package net.melraren.brokencore.api.util.data

/**
 * A read-only map entry holding a key and its value.
 */
data class PairEntry<K, V>(override val key: K, override val value: V) : Map.Entry<K, V>
