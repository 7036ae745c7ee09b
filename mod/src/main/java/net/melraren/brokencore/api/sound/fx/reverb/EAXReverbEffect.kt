/*
 * Exposes the EAX reverb's parameters as clamped properties and converts a full set of them to and
 * from a fixed byte layout. Each property delegate registers a writer with AudioEffect. The values
 * set before attach are therefore replayed onto the AL effect after setup has given it the EAX
 * reverb type. CONVERTER writes every exposed parameter in a fixed order. It also rebuilds a
 * fresh, unattached effect from those bytes, clamping each value as it is read.
 */
package net.melraren.brokencore.api.sound.fx.reverb

import com.mojang.blaze3d.audio.Channel

import java.nio.ByteBuffer

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.dsl.float
import net.melraren.brokencore.api.dsl.int
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.api.sound.fx.AudioEffect
import net.melraren.brokencore.api.sound.fx.AudioEffectType
import net.melraren.brokencore.api.util.data.ByteArrayConverter
import net.melraren.brokencore.impl.BrokenCore

import org.lwjgl.openal.EXTEfx

/**
 * The EAX reverb, the standard reverb's superset with low-frequency, echo and modulation controls.
 * Indices, defaults and ranges are those of the AL_EAXREVERB_* parameters. The two pan vectors
 * (indices 11 and 14) are not exposed and keep their centred defaults.
 */
class EAXReverbEffect : AudioEffect<EAXReverbEffect>() {
    override val id: ResourceLocation = EFFECT_ID
    override val type: AudioEffectType = AudioEffectType.EAX_REVERB

    var density: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_DENSITY, 1f, 0f, 1f)
    var diffusion: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_DIFFUSION, 1f, 0f, 1f)
    var gain: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_GAIN, 0.32f, 0f, 1f)
    var gainHF: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_GAINHF, 0.89f, 0f, 1f)
    var gainLF: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_GAINLF, 1f, 0f, 1f)
    /**
     * Values outside the range are clamped when set: decayTime = 30f stores 20f, and 0.05f stores
     * 0.1f.
     */
    var decayTime: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_DECAY_TIME, 1.49f, 0.1f, 20f)
    var decayHFRatio: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_DECAY_HFRATIO, 0.83f, 0.1f, 2f)
    var decayLFRatio: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_DECAY_LFRATIO, 1f, 0.1f, 2f)
    var reflectionsGain: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_REFLECTIONS_GAIN, 0.05f, 0f, 3.16f)
    var reflectionsDelay: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_REFLECTIONS_DELAY, 0.007f, 0f, 0.3f)
    var lateReverbGain: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_LATE_REVERB_GAIN, 1.26f, 0f, 10f)
    var lateReverbDelay: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_LATE_REVERB_DELAY, 0.011f, 0f, 0.1f)
    /**
     * The default of 0.25 is also the maximum, so echo time can only be shortened from its
     * default.
     */
    var echoTime: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_ECHO_TIME, 0.25f, 0.075f, 0.25f)
    var echoDepth: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_ECHO_DEPTH, 0f, 0f, 1f)
    var modulationTime: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_MODULATION_TIME, 0.25f, 0.04f, 4f)
    var modulationDepth: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_MODULATION_DEPTH, 0f, 0f, 1f)
    /**
     * The range is narrow: setting 0.5f stores 0.892f.
     */
    var airAbsorptionGainHF: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_AIR_ABSORPTION_GAINHF, 0.994f, 0.892f, 1f)
    var hfReference: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_HFREFERENCE, 5000f, 1000f, 20_000f)
    var lfReference: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_LFREFERENCE, 250f, 20f, 1000f)
    var roomRolloffFactor: Float by fxPropFloat(EXTEfx.AL_EAXREVERB_ROOM_ROLLOFF_FACTOR, 0f, 0f, 10f)
    /**
     * A 0 or 1 flag held as an Int and clamped like the floats, so setting 5 stores 1.
     */
    var decayHFLimit: Int by fxPropInt(EXTEfx.AL_EAXREVERB_DECAY_HFLIMIT, 1, 0, 1)

    /**
     * attach calls this after generating the effect object, so the isSetup check passes there. The
     * effect type has to be set first, because the parameter indices that attach writes next
     * belong to the EAX reverb type.
     */
    override fun setup(chan: Channel) {
        if (!FancyAudio.HAS_EFX || !isSetup) return
        EXTEfx.alEffecti(effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_EAXREVERB)
        checkALError()
    }

    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("eax_reverb")

        /**
         * Twenty big-endian floats in declaration order, then decayHFLimit as an int: 84 bytes.
         */
        val CONVERTER = ByteArrayConverter(84, {
            // The write order must match the read offsets below: the nth float written is read at
            // offset 4·(n−1), so echoTime, the 13th, is read at 48.
            val buf = ByteBuffer.allocate(84)
            buf.putFloat(it.density)
            buf.putFloat(it.diffusion)
            buf.putFloat(it.gain)
            buf.putFloat(it.gainHF)
            buf.putFloat(it.gainLF)
            buf.putFloat(it.decayTime)
            buf.putFloat(it.decayHFRatio)
            buf.putFloat(it.decayLFRatio)
            buf.putFloat(it.reflectionsGain)
            buf.putFloat(it.reflectionsDelay)
            buf.putFloat(it.lateReverbGain)
            buf.putFloat(it.lateReverbDelay)
            buf.putFloat(it.echoTime)
            buf.putFloat(it.echoDepth)
            buf.putFloat(it.modulationTime)
            buf.putFloat(it.modulationDepth)
            buf.putFloat(it.airAbsorptionGainHF)
            buf.putFloat(it.hfReference)
            buf.putFloat(it.lfReference)
            buf.putFloat(it.roomRolloffFactor)
            buf.putInt(it.decayHFLimit)
            // Every one of the 84 bytes has been filled, so the buffer's backing array is returned
            // whole as the result.
            buf.array()
        }, {
            // Decoding goes through the property setters, so each stored value is clamped. The new
            // effect is not attached, so nothing reaches OpenAL until attach replays the values.
            EAXReverbEffect().also { e ->
                e.density = it.float(0)
                e.diffusion = it.float(4)
                e.gain = it.float(8)
                e.gainHF = it.float(12)
                e.gainLF = it.float(16)
                e.decayTime = it.float(20)
                e.decayHFRatio = it.float(24)
                e.decayLFRatio = it.float(28)
                e.reflectionsGain = it.float(32)
                e.reflectionsDelay = it.float(36)
                e.lateReverbGain = it.float(40)
                e.lateReverbDelay = it.float(44)
                e.echoTime = it.float(48)
                e.echoDepth = it.float(52)
                e.modulationTime = it.float(56)
                e.modulationDepth = it.float(60)
                e.airAbsorptionGainHF = it.float(64)
                e.hfReference = it.float(68)
                e.lfReference = it.float(72)
                e.roomRolloffFactor = it.float(76)
                // The int starts at 80, right after the twentieth float ends; a stored 2 comes
                // back as 1 after clamping.
                e.decayHFLimit = it.int(80)
            }
        })
    }
}
