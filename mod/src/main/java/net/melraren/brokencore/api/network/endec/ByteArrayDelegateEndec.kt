/*
 * Adapts a ByteArrayConverter into an Endec: encode turns the value into bytes with the converter
 * and writes them, and decode reads those bytes back and hands them to the converter.
 */
package net.melraren.brokencore.api.network.endec

import io.wispforest.endec.Deserializer
import io.wispforest.endec.Endec
import io.wispforest.endec.SerializationContext
import io.wispforest.endec.Serializer
import net.melraren.brokencore.api.util.data.ByteArrayConverter

class ByteArrayDelegateEndec<T : Any>(private val converter: ByteArrayConverter<T>) : Endec<T> {

    override fun encode(ctx: SerializationContext, serializer: Serializer<*>, value: T) {
        serializer.writeBytes(ctx, converter.toBytes(value))
    }

    override fun decode(ctx: SerializationContext, deserializer: Deserializer<*>): T {
        return converter.fromBytes(deserializer.readBytes(ctx))
    }
}
