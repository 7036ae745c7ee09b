/*
 * Checks that EnumCodec stores an enum constant as its ordinal through JsonOps and reads it back,
 * and that an ordinal past the last constant or a string decodes to an error result rather than
 * throwing.
 */
package net.melraren.brokencore.api.network.codec

import com.google.gson.JsonPrimitive
import com.mojang.serialization.JsonOps
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class EnumCodecTest {
    enum class Mode { OFF, LOW, HIGH }

    private val codec = EnumCodec(Mode::class)
    private val ops = JsonOps.INSTANCE

    @Test
    fun `encodes the ordinal and decodes it back`() {
        val json = codec.encode(Mode.HIGH, ops, ops.empty()).orThrow
        // HIGH is Mode's third constant, so it is written as the number 2.
        assertEquals(JsonPrimitive(2), json)
        assertEquals(Mode.HIGH, codec.decode(ops, json).orThrow!!.first)
    }

    @Test
    fun `an out-of-range ordinal or a non-number is an error result`() {
        // Mode's ordinals run 0 to 2, so 3 has no constant.
        assertTrue(codec.decode(ops, JsonPrimitive(3)).isError)
        assertTrue(codec.decode(ops, JsonPrimitive("HIGH")).isError)
    }

    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            StubLoader.startDedicatedServer()
        }
    }
}
