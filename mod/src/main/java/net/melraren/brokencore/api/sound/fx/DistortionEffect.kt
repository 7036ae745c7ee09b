/*
 * Describes an OpenAL EFX distortion effect with five float parameters held in fxProp delegates.
 * setup marks the effect object as distortion only when EFX is available and isSetup holds, then
 * checks for AL errors. CONVERTER turns the settings into a 20-byte array and builds a new effect
 * from such an array.
 */
package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel

import java.nio.ByteBuffer

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.dsl.float
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.api.util.data.ByteArrayConverter
import net.melraren.brokencore.impl.BrokenCore

import org.lwjgl.openal.EXTEfx

class DistortionEffect : AudioEffect<DistortionEffect>() {
    override val id: ResourceLocation = EFFECT_ID
    override val type: AudioEffectType = AudioEffectType.DISTORTION

    var edge: Float by fxPropFloat(EXTEfx.AL_DISTORTION_EDGE, 0.2f, 0f, 1f)
    var gain: Float by fxPropFloat(EXTEfx.AL_DISTORTION_GAIN, 0.05f, 0.01f, 1f)
    /**
     * lowpassCutoff, eqCenter and eqBandwidth share the same 80 to 24000 range and differ only in
     * their defaults.
     */
    var lowpassCutoff: Float by fxPropFloat(EXTEfx.AL_DISTORTION_LOWPASS_CUTOFF, 8000f, 80f, 24_000f)
    var eqCenter: Float by fxPropFloat(EXTEfx.AL_DISTORTION_EQCENTER, 3600f, 80f, 24_000f)
    var eqBandwidth: Float by fxPropFloat(EXTEfx.AL_DISTORTION_EQBANDWIDTH, 3600f, 80f, 24_000f)

    override fun setup(chan: Channel) {
        if (!FancyAudio.HAS_EFX || !isSetup) return
        EXTEfx.alEffecti(effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_DISTORTION)
        checkALError()
    }

    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("distortion")

        /**
         * Five floats of 4 bytes each give 20 bytes. The decoder reads them back at offsets 0, 4,
         * 8, 12 and 16, in the same order they were written.
         */
        val CONVERTER = ByteArrayConverter(20, {
            val buf = ByteBuffer.allocate(20)
            buf.putFloat(it.edge)
            buf.putFloat(it.gain)
            buf.putFloat(it.lowpassCutoff)
            buf.putFloat(it.eqCenter)
            buf.putFloat(it.eqBandwidth)
            buf.array()
        }, {
            DistortionEffect().also { e ->
                e.edge = it.float(0)
                e.gain = it.float(4)
                e.lowpassCutoff = it.float(8)
                e.eqCenter = it.float(12)
                e.eqBandwidth = it.float(16)
            }
        })
    }
}
