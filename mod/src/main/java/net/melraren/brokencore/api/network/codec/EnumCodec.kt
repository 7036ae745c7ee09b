/*
 * Maps enum constants to and from their ordinals by delegating to Codec.INT, so the stored form is
 * a plain integer and depends on the enum's declaration order.
 */
package net.melraren.brokencore.api.network.codec

import com.mojang.datafixers.util.Pair
import com.mojang.serialization.Codec
import com.mojang.serialization.DataResult
import com.mojang.serialization.DynamicOps
import java.util.EnumSet
import kotlin.jvm.java
import kotlin.reflect.KClass

class EnumCodec<E : Enum<E>> (clazz: KClass<E>) : Codec<E> {
    /**
     * EnumSet iterates in ordinal order, so index i of this list holds the constant whose ordinal
     * is i, which decode relies on.
     */
    private val entries = EnumSet.allOf(clazz.java).toList()

    override fun <T : Any?> encode(input: E, ops: DynamicOps<T?>, prefix: T?): DataResult<T?> {
        return Codec.INT.encode(input.ordinal, ops, prefix)
    }

    override fun <T : Any?> decode(
        ops: DynamicOps<T?>,
        input: T?
    ): DataResult<com.mojang.datafixers.util.Pair<E?, T?>?> {
        val intResult = Codec.INT.decode(ops, input)

        // A non-integer input gives an error result, as an unknown ordinal does.
        if (intResult.isError) {
            return DataResult.error { "Failed to decode enum ordinal" }
        }

        val ordinal = intResult.orThrow.first
        // For an enum with three constants, ordinals 0 to 2 resolve, while 3 or -1 gives an error
        // result.
        if (ordinal == null || ordinal !in entries.indices) {
            return DataResult.error { "Unknown enum ordinal $ordinal" }
        }

        return DataResult.success(Pair(entries[ordinal], intResult.orThrow.second))
    }
}
