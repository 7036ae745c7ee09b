/*
 * Packs a list of audio effects into one byte array and unpacks it again, with ENDEC wrapping the
 * same converter. Every entry gets the same width: one byte for the effect type's ordinal plus the
 * largest sizeInBytes declared by any effect's converter, and that width is written once as an int
 * header. Shorter payloads are zero-padded and longer ones cut to fit, so entry k always starts at
 * header + k × width.
 */
package net.melraren.brokencore.api.sound

import kotlin.math.max
import net.melraren.brokencore.api.dsl.int
import net.melraren.brokencore.api.dsl.bytes
import net.melraren.brokencore.api.network.endec.ByteArrayDelegateEndec
import net.melraren.brokencore.api.sound.fx.AudioEffect
import net.melraren.brokencore.api.sound.fx.AudioEffectType
import net.melraren.brokencore.api.util.data.ByteArrayConverter

@Suppress("unused", "UNCHECKED_CAST")
public class AudioEffectChain : ArrayList<AudioEffect<*>>() {

    public companion object {

        public val CONVERTER: ByteArrayConverter<AudioEffectChain> = ByteArrayConverter(
            0,
            { chain ->
                val effectBytes = mutableListOf<ByteArray>()
                // An empty chain leaves this at Int.MIN_VALUE, which becomes a negative header
                // that the decoder reads as an empty chain.
                var maxSize = Int.MIN_VALUE

                chain.forEach { effect ->
                    val converter: ByteArrayConverter<AudioEffect<*>> = effect.type.converter as ByteArrayConverter<AudioEffect<*>>
                    // Uses the size the converter declares, not the length of the bytes it
                    // returns.
                    maxSize = max(maxSize, converter.sizeInBytes)
                    val ordinalArray = byteArrayOf(effect.type.ordinal.toByte())
                    effectBytes.add(ordinalArray + converter.toBytes(effect))
                }

                // one extra byte per entry for the effect type ordinal
                maxSize++

                var buf = maxSize.bytes()

                effectBytes.forEach { bytes ->
                    val equalSized = ByteArray(maxSize) { i ->
                        bytes.getOrNull(i) ?: 0
                    }
                    // Example: two effects declaring 8 and 12 bytes give a width of 13, so the
                    // output is 4 + 2 × 13 = 30 bytes.
                    buf = buf + equalSized
                }
                buf
            },
            { arr ->
                val chain = AudioEffectChain()
                if (arr.size < Int.SIZE_BYTES) {
                    return@ByteArrayConverter chain
                }
                val size = arr.int(0)
                if (size <= 0) {
                    // an empty chain carries no entries and no usable entry size
                    return@ByteArrayConverter chain
                }
                val unsized = arr.sliceArray(Int.SIZE_BYTES until arr.size)

                // Integer division drops a trailing partial entry. In the example above, 26 / 13 =
                // 2 entries.
                val nEntries = unsized.size / size
                for (entryIndex in 0 until nEntries) {
                    val entryOffset = entryIndex * size
                    val typeOrdinal = unsized[entryOffset]
                    // An ordinal outside the known effect types skips the entry without failing.
                    // This includes negative values from bytes above 127.
                    val type = AudioEffectType.entries.getOrNull(typeOrdinal.toInt()) ?: continue

                    // Passes the width-minus-one payload, padding included, to the type's decoder.
                    val deserialized = unsized.sliceArray((entryOffset + 1) until (entryOffset + size))
                    chain += type.fromBytes(deserialized)
                }
                chain
            }
        )

        public val ENDEC: ByteArrayDelegateEndec<AudioEffectChain> = ByteArrayDelegateEndec(CONVERTER)
    }
}
