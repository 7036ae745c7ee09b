/*
 * Describes an OpenAL EFX chorus effect whose six parameters are held in fxProp delegates, and
 * packs them into a fixed 21-byte array and back through CONVERTER. setup only tags the EFX effect
 * object with the chorus type. It does nothing unless EFX is available and isSetup is true, and
 * any AL error is reported through checkALError.
 */
package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel

import java.nio.ByteBuffer

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.dsl.float
import net.melraren.brokencore.api.dsl.int
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.api.util.data.ByteArrayConverter
import net.melraren.brokencore.api.util.enums.EnumInt
import net.melraren.brokencore.impl.BrokenCore

import org.lwjgl.openal.EXTEfx

/**
 * Effect parameters are set through fxProp delegates: the EFX parameter, then its default, minimum
 * and maximum.
 */
class ChorusEffect: AudioEffect<ChorusEffect>() {
    override val id: ResourceLocation = EFFECT_ID
    override val type: AudioEffectType = AudioEffectType.CHORUS

    var waveform: Waveform? by fxPropEnum(EXTEfx.AL_CHORUS_WAVEFORM, Waveform.Triangle)
    var phase: Int by fxPropInt(EXTEfx.AL_CHORUS_PHASE, 90, -180, 180)
    var rate: Float by fxPropFloat(EXTEfx.AL_CHORUS_RATE, 1.1f, 0f, 10f)
    var depth: Float by fxPropFloat(EXTEfx.AL_CHORUS_DEPTH, 0.1f, 0f, 1f)
    var feedback: Float by fxPropFloat(EXTEfx.AL_CHORUS_FEEDBACK, 0.25f, -1f, 1f)
    var delay: Float by fxPropFloat(EXTEfx.AL_CHORUS_DELAY, 0.016f, 0f, 0.016f)

    override fun setup(chan: Channel) {
        if (!FancyAudio.HAS_EFX || !isSetup) return
        EXTEfx.alEffecti(effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_CHORUS)
        checkALError()
    }

    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("chorus")
        /**
         * Layout, big-endian by ByteBuffer default: byte 0 holds the waveform, bytes 1 to 4 hold
         * phase as an int, then rate, depth, feedback and delay are floats at offsets 5, 9, 13 and
         * 17, so 1 + 4 + 4×4 = 21 bytes.
         */
        val CONVERTER = ByteArrayConverter(21, {
            val buf = ByteBuffer.allocate(21)
            // Triangle is stored as 1 and anything else, including null, as 0. On decode the byte
            // indexes Waveform.entries, where 0 is Sinusoid and 1 is Triangle, so a null waveform
            // comes back as Sinusoid.
            buf.put(if (it.waveform == Waveform.Triangle) 1 else 0)
            buf.putInt(it.phase)
            buf.putFloat(it.rate)
            buf.putFloat(it.depth)
            buf.putFloat(it.feedback)
            buf.putFloat(it.delay)
            buf.array()
        }, {
            ChorusEffect().also { e ->
                e.waveform = Waveform.entries[it[0].toInt()]
                e.phase = it.int(1)
                e.rate = it.float(5)
                e.depth = it.float(9)
                e.feedback = it.float(13)
                e.delay = it.float(17)
            }
        })
    }

    enum class Waveform(override val value: Int): EnumInt {
        Sinusoid(EXTEfx.AL_CHORUS_WAVEFORM_SINUSOID),
        Triangle(EXTEfx.AL_CHORUS_WAVEFORM_TRIANGLE);

    }
}
