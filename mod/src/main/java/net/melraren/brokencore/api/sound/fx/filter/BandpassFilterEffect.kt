/*
 * Band-pass filter effect: alId tells the shared filter base to create a band-pass filter, and
 * gainLF and gainHF are bound to the EFX band-pass gain keys next to the inherited gain.
 */
package net.melraren.brokencore.api.sound.fx.filter

import net.melraren.brokencore.api.dsl.float
import net.melraren.brokencore.api.sound.fx.AudioEffectType
import net.melraren.brokencore.api.util.data.ByteArrayConverter
import net.melraren.brokencore.impl.BrokenCore

import org.lwjgl.openal.EXTEfx

class BandpassFilterEffect : ALFilterEffect() {
    override val id = EFFECT_ID
    override val type = AudioEffectType.BAND_PASS
    override val alId = EXTEfx.AL_FILTER_BANDPASS

    var gainLF by filterPropFloat(EXTEfx.AL_BANDPASS_GAINLF, 1f, 0f, 1f)
    var gainHF by filterPropFloat(EXTEfx.AL_BANDPASS_GAINHF, 1f, 0f, 1f)

    companion object {
        val EFFECT_ID = BrokenCore.id("bandpass")

        // The 12 bytes hold three big-endian floats: gainLF at 0, gainHF at 4 and the inherited
        // gain at 8. The decoder reads back from the same offsets.
        val CONVERTER = ByteArrayConverter<BandpassFilterEffect>(
            size = 12,
            { e ->
                val buf = java.nio.ByteBuffer.allocate(12)
                buf.putFloat(e.gainLF)
                buf.putFloat(e.gainHF)
                buf.putFloat(e.gain)
                buf.array()
            },
            { buf -> BandpassFilterEffect().apply {
                gainLF = buf.float(0)
                gainHF = buf.float(4)
                gain = buf.float(8)
            } }
        )
    }
}
