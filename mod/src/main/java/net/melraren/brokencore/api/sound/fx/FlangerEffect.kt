/*
 * Describes an OpenAL EFX flanger. Its six properties are bound to the EFX flanger parameter keys,
 * and setup marks the effect object with the flanger type when EFX is present and the effect is
 * set up. The companion converter turns the six values into a fixed 21-byte array and back,
 * reading each field at the offset it was written to.
 */
package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel

import net.melraren.brokencore.api.dsl.float
import net.melraren.brokencore.api.dsl.int
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.api.util.data.ByteArrayConverter
import net.melraren.brokencore.api.util.enums.EnumInt
import net.melraren.brokencore.impl.BrokenCore

import org.lwjgl.openal.EXTEfx

class FlangerEffect : AudioEffect<FlangerEffect>() {
    override val id = EFFECT_ID
    override val type = AudioEffectType.FLANGER

    enum class Waveform(override val value: Int) : EnumInt {
        Sinusoid(EXTEfx.AL_FLANGER_WAVEFORM_SINUSOID),
        Triangle(EXTEfx.AL_FLANGER_WAVEFORM_TRIANGLE)
    }

    var waveform by fxPropEnum(EXTEfx.AL_FLANGER_WAVEFORM, Waveform.Triangle)
    var phase by fxPropInt(EXTEfx.AL_FLANGER_PHASE, 0, -180, 180)
    var rate by fxPropFloat(EXTEfx.AL_FLANGER_RATE, 0.27f, 0.0f, 10.0f)
    var depth by fxPropFloat(EXTEfx.AL_FLANGER_DEPTH, 1.0f, 0.0f, 1.0f)
    var feedback by fxPropFloat(EXTEfx.AL_FLANGER_FEEDBACK, -0.5f, -1.0f, 1.0f)
    var delay by fxPropFloat(EXTEfx.AL_FLANGER_DELAY, 0.002f, 0.0f, 0.004f)

    override fun setup(chan: Channel) {
        // Without EFX, or while isSetup is false, no AL call is made, so the effect handle is
        // never touched.
        if (!FancyAudio.HAS_EFX) return
        if (!isSetup) return

        EXTEfx.alEffecti(effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_FLANGER)
        checkALError()
    }

    companion object {
        val EFFECT_ID = BrokenCore.id("flanger")

        /**
         * 21 bytes = 1 waveform byte + a 4-byte phase int + four 4-byte floats. ByteBuffer writes
         * them big-endian at offsets 0, 1, 5, 9, 13 and 17.
         */
        val CONVERTER = ByteArrayConverter<FlangerEffect>(
            size = 21,
            { e ->
                val buf = java.nio.ByteBuffer.allocate(21)
                buf.put(if(e.waveform == Waveform.Triangle) 0x01 else 0x00)
                buf.putInt(e.phase)
                buf.putFloat(e.rate)
                buf.putFloat(e.depth)
                buf.putFloat(e.feedback)
                buf.putFloat(e.delay)
                buf.array()
            },
            { buf -> FlangerEffect().apply {
                // The index follows entry order, so 0 gives Sinusoid and 1 gives Triangle,
                // matching the encoder; any other byte value throws an index error.
                waveform = Waveform.entries[buf[0].toInt()]
                phase = buf.int(1)
                rate = buf.float(5)
                depth = buf.float(9)
                feedback = buf.float(13)
                delay = buf.float(17)
            }}
        )
    }
}
