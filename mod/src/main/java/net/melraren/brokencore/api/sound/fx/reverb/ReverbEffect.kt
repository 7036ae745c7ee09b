/*
 * Exposes the standard EFX reverb's parameters as clamped properties and packs them to and from
 * bytes. The property writers registered with AudioEffect are replayed after setup gives the AL
 * effect its reverb type. CONVERTER serialises all thirteen values in declaration order and
 * rebuilds an unattached effect from them. The layout has no low-frequency, echo or modulation
 * fields, so its offsets differ from the EAX reverb's.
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
 * The standard EFX reverb. Indices, defaults and ranges are those of the AL_REVERB_* parameters;
 * decayHFLimit is a flag, 1 or 0.
 */
class ReverbEffect : AudioEffect<ReverbEffect>() {
    override val id: ResourceLocation = EFFECT_ID
    override val type: AudioEffectType = AudioEffectType.REVERB

    var density: Float by fxPropFloat(EXTEfx.AL_REVERB_DENSITY, 1f, 0f, 1f)
    var diffusion: Float by fxPropFloat(EXTEfx.AL_REVERB_DIFFUSION, 1f, 0f, 1f)
    /**
     * Clamped to 0..1 on set, so setting 1.5f stores 1f.
     */
    var gain: Float by fxPropFloat(EXTEfx.AL_REVERB_GAIN, 0.32f, 0f, 1f)
    var gainHF: Float by fxPropFloat(EXTEfx.AL_REVERB_GAINHF, 0.89f, 0f, 1f)
    var decayTime: Float by fxPropFloat(EXTEfx.AL_REVERB_DECAY_TIME, 1.49f, 0.1f, 20f)
    var decayHFRatio: Float by fxPropFloat(EXTEfx.AL_REVERB_DECAY_HFRATIO, 0.83f, 0.1f, 2f)
    var reflectionsGain: Float by fxPropFloat(EXTEfx.AL_REVERB_REFLECTIONS_GAIN, 0.05f, 0f, 3.16f)
    var reflectionsDelay: Float by fxPropFloat(EXTEfx.AL_REVERB_REFLECTIONS_DELAY, 0.007f, 0f, 0.3f)
    var lateReverbGain: Float by fxPropFloat(EXTEfx.AL_REVERB_LATE_REVERB_GAIN, 1.26f, 0f, 10f)
    var lateReverbDelay: Float by fxPropFloat(EXTEfx.AL_REVERB_LATE_REVERB_DELAY, 0.011f, 0f, 0.1f)
    var airAbsorptionGainHF: Float by fxPropFloat(EXTEfx.AL_REVERB_AIR_ABSORPTION_GAINHF, 0.994f, 0.892f, 1f)
    var roomRolloffFactor: Float by fxPropFloat(EXTEfx.AL_REVERB_ROOM_ROLLOFF_FACTOR, 0f, 0f, 10f)
    var decayHFLimit: Int by fxPropInt(EXTEfx.AL_REVERB_DECAY_HFLIMIT, 1, 0, 1)

    /**
     * This is only reached from attach, once the effect object exists. It gives the object the
     * reverb type so that the writers attach runs next address valid parameters.
     */
    override fun setup(chan: Channel) {
        if (!FancyAudio.HAS_EFX || !isSetup) return
        EXTEfx.alEffecti(effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_REVERB)
        checkALError()
    }

    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("reverb")

        /**
         * Twelve big-endian floats in declaration order, then decayHFLimit as an int: 52 bytes.
         */
        val CONVERTER = ByteArrayConverter(52, {
            // The order must match the reads below. decayTime follows gainHF at offset 16 here
            // because no gainLF is written, unlike the EAX layout.
            val buf = ByteBuffer.allocate(52)
            buf.putFloat(it.density)
            buf.putFloat(it.diffusion)
            buf.putFloat(it.gain)
            buf.putFloat(it.gainHF)
            buf.putFloat(it.decayTime)
            buf.putFloat(it.decayHFRatio)
            buf.putFloat(it.reflectionsGain)
            buf.putFloat(it.reflectionsDelay)
            buf.putFloat(it.lateReverbGain)
            buf.putFloat(it.lateReverbDelay)
            buf.putFloat(it.airAbsorptionGainHF)
            buf.putFloat(it.roomRolloffFactor)
            buf.putInt(it.decayHFLimit)
            // All 52 bytes have been filled, so the backing array is returned whole.
            buf.array()
        }, {
            // Decoding uses the property setters, so out-of-range bytes are clamped. The effect
            // stays unattached until attach replays the values.
            ReverbEffect().also { e ->
                e.density = it.float(0)
                e.diffusion = it.float(4)
                e.gain = it.float(8)
                e.gainHF = it.float(12)
                e.decayTime = it.float(16)
                e.decayHFRatio = it.float(20)
                e.reflectionsGain = it.float(24)
                e.reflectionsDelay = it.float(28)
                e.lateReverbGain = it.float(32)
                e.lateReverbDelay = it.float(36)
                e.airAbsorptionGainHF = it.float(40)
                e.roomRolloffFactor = it.float(44)
                // 48 = 12 floats × 4 bytes; a stored 0 turns the HF limit off, and anything above
                // 1 clamps to 1.
                e.decayHFLimit = it.int(48)
            }
        })
    }
}
