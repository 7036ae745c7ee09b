/*
 * High-pass filter effect: alId selects the EFX high-pass filter type in the shared filter base,
 * and gainLF is bound to the AL_HIGHPASS_GAINLF key alongside the inherited gain.
 */
package net.melraren.brokencore.api.sound.fx.filter

import net.melraren.brokencore.api.dsl.float
import net.melraren.brokencore.api.sound.fx.AudioEffectType
import net.melraren.brokencore.api.util.data.ByteArrayConverter
import net.melraren.brokencore.impl.BrokenCore

import org.lwjgl.openal.EXTEfx

class HighpassFilterEffect : ALFilterEffect() {
    override val id = EFFECT_ID
    override val type = AudioEffectType.HIGH_PASS
    override val alId = EXTEfx.AL_FILTER_HIGHPASS

    var gainLF: Float by filterPropFloat(EXTEfx.AL_HIGHPASS_GAINLF, 1f, 0f, 1f)

    companion object {
        val EFFECT_ID = BrokenCore.id("highpass")

        // The 8 bytes hold gainLF as a big-endian float at offset 0, then the inherited gain at
        // offset 4, and the decoder reads them back at the same offsets.
        val CONVERTER = ByteArrayConverter<HighpassFilterEffect>(
            size = 8,
            { e ->
                val buf = java.nio.ByteBuffer.allocate(8)
                buf.putFloat(e.gainLF)
                buf.putFloat(e.gain)
                buf.array()
            },
            { buf -> HighpassFilterEffect().apply {
                gainLF = buf.float(0)
                gain = buf.float(4)
            } }
        )
    }
}
