/*
 * Checks the byte converters of each sound effect and of AudioEffectChain: every effect, with its
 * public properties moved off their defaults, must come back from its bytes with the same class
 * and values, and the chain converter is tried on a mixed chain, on empty or short input and on an
 * unknown entry type.
 */
package net.melraren.brokencore.api.sound

import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.KVisibility
import kotlin.reflect.full.memberProperties
import net.melraren.brokencore.api.dsl.bytes
import net.melraren.brokencore.api.sound.fx.*
import net.melraren.brokencore.api.sound.fx.filter.*
import net.melraren.brokencore.api.sound.fx.reverb.*
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class AudioEffectChainTest {
    /**
     * varied and values both walk this list, so they see the same properties in the same order.
     */
    private fun AudioEffect<*>.props() = this::class.memberProperties
        .filterIsInstance<KMutableProperty1<*, *>>().filter { it.setter.visibility == KVisibility.PUBLIC }

    /** Every property moved off its default, each to its own value where its range allows. */
    private fun <E : AudioEffect<*>> E.varied() = apply {
        props().forEachIndexed { i, p ->
            when (val c = p.returnType.classifier) {
                // A Float at index 2 gets 0.03 and an Int at index 3 gets -3; any other type is
                // treated as an enum and gets its first constant.
                Float::class -> p.setter.call(this, 0.01f * (i + 1))
                Int::class -> p.setter.call(this, -i)
                else -> p.setter.call(this, (c as KClass<*>).java.enumConstants[0])
            }
        }
    }

    private fun AudioEffect<*>.values() = this::class to props().map { it.getter.call(this) }

    @Test
    fun `each converter round-trips its effect`() {
        listOf(ChorusEffect(), DistortionEffect(), EchoEffect(), FlangerEffect(), EAXReverbEffect(), ReverbEffect(),
            HighpassFilterEffect(), BandpassFilterEffect(), LowpassFilterEffect()).map { it.varied() }.forEach {
            val bytes = it.type.toBytes(it)
            assertEquals(it.type.sizeInBytes, bytes.size)
            assertEquals(it.values(), it.type.fromBytes(bytes).values())
        }
    }

    @Test
    fun `a mixed chain round-trips at a fixed stride`() {
        val chain = AudioEffectChain().apply { add(ReverbEffect().varied()); add(LowpassFilterEffect().varied()) }
        val bytes = AudioEffectChain.CONVERTER.toBytes(chain)
        // The expected size is 4 bytes plus 53 for each of the two effects, 110 in all.
        assertEquals(4 + 2 * 53, bytes.size)
        assertEquals(chain.map { it.values() }, AudioEffectChain.CONVERTER.fromBytes(bytes).map { it.values() })
    }

    @Test
    fun `an empty or short array decodes as an empty chain and an unknown type is skipped`() {
        val converter = AudioEffectChain.CONVERTER
        assertTrue(converter.fromBytes(converter.toBytes(AudioEffectChain())).isEmpty())
        assertTrue(converter.fromBytes(byteArrayOf(0, 9)).isEmpty())
        val lowpass = LowpassFilterEffect().varied()
        val entry = byteArrayOf(AudioEffectType.LOW_PASS.ordinal.toByte()) + AudioEffectType.LOW_PASS.toBytes(lowpass)
        // After the 9.bytes() lead comes an entry whose type byte 99 matches no effect type,
        // followed by eight zero bytes, then a lowpass entry; only the lowpass effect comes back.
        val chain = converter.fromBytes(9.bytes() + byteArrayOf(99) + ByteArray(8) + entry)
        assertEquals(listOf(lowpass.values()), chain.map { it.values() })
    }

    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            StubLoader.startClient()
        }
    }
}
