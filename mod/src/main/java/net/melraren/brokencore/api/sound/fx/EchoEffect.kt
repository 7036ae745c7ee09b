/*
 * Describes an OpenAL EFX echo effect whose damping, feedback, delays and spread live in fxProp
 * delegates. setup assigns the echo type to the effect object, but only when EFX is available and
 * isSetup is true, and then checks for AL errors. CONVERTER writes the five floats to a 20-byte
 * array and builds a fresh EchoEffect from such an array.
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

class EchoEffect : AudioEffect<EchoEffect>() {
    override val id: ResourceLocation = EFFECT_ID
    override val type: AudioEffectType = AudioEffectType.ECHO

    var damping: Float by fxPropFloat(EXTEfx.AL_ECHO_DAMPING, 0.5f, 0f, 0.99f)
    var feedback: Float by fxPropFloat(EXTEfx.AL_ECHO_FEEDBACK, 0.5f, 0f, 1f)
    var delay: Float by fxPropFloat(EXTEfx.AL_ECHO_DELAY, 0.1f, 0f, 0.207f)
    var lrDelay: Float by fxPropFloat(EXTEfx.AL_ECHO_LRDELAY, 0.1f, 0f, 0.404f)
    /**
     * spread is the only echo parameter allowed below zero, and its default of -1 sits at the
     * minimum.
     */
    var spread: Float by fxPropFloat(EXTEfx.AL_ECHO_SPREAD, -1f, -1f, 1f)

    override fun setup(chan: Channel) {
        if (!FancyAudio.HAS_EFX || !isSetup) return
        EXTEfx.alEffecti(effectId, EXTEfx.AL_EFFECT_TYPE, EXTEfx.AL_EFFECT_ECHO)
        checkALError()
    }

    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("echo")

        /**
         * Each float takes 4 bytes, so the five values fill exactly 20 bytes. They are read back
         * at offsets 0, 4, 8, 12 and 16, in write order.
         */
        val CONVERTER = ByteArrayConverter(20, {
            val buf = ByteBuffer.allocate(20)
            buf.putFloat(it.damping)
            buf.putFloat(it.feedback)
            buf.putFloat(it.delay)
            buf.putFloat(it.lrDelay)
            buf.putFloat(it.spread)
            buf.array()
        }, {
            EchoEffect().also { e ->
                e.damping = it.float(0)
                e.feedback = it.float(4)
                e.delay = it.float(8)
                e.lrDelay = it.float(12)
                e.spread = it.float(16)
            }
        })
    }
}
