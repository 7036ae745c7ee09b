/*
 * Checks that effects added to a playing sound set up OpenAL effect, filter and auxiliary slot
 * objects whose state the EXTEfx getters read back, that later property changes reach OpenAL, and
 * that out-of-range values are clamped.
 */
package net.melraren.brokencore.api.sound.fx

import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.PING
import net.melraren.brokencore.api.sound.fx.filter.LowpassFilterEffect
import net.melraren.brokencore.api.sound.fx.reverb.ReverbEffect
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.lwjgl.openal.EXTEfx.*

class AudioEffectTest {
    @Test
    fun `effects added to a playing sound are set up on its source and write their properties`() {
        StubLoader.startClient()
        val sound = FancyAudio.play(PING, looping = true)
        val reverb = ReverbEffect()
        val lowpass = LowpassFilterEffect().apply { gainHF = 0.5f }
        sound.addEffect(reverb)
        sound.addEffect(lowpass)
        assertEquals(AL_EFFECT_REVERB, alGetEffecti(reverb.effectId, AL_EFFECT_TYPE))
        // A filter effect keeps its OpenAL filter name in effectId, so it is read with the filter
        // getters.
        assertEquals(AL_FILTER_LOWPASS, alGetFilteri(lowpass.effectId, AL_FILTER_TYPE))
        assertTrue(alIsAuxiliaryEffectSlot(reverb.slotId))
        assertEquals(0.5f, alGetFilterf(lowpass.effectId, AL_LOWPASS_GAINHF))
        reverb.gain = 0.25f
        lowpass.gain = 2f
        assertEquals(0.25f, alGetEffectf(reverb.effectId, AL_REVERB_GAIN))
        // Gain 2 comes back as 1, so the lowpass gain is clamped before it reaches OpenAL.
        assertEquals(1f, alGetFilterf(lowpass.effectId, AL_LOWPASS_GAIN))
        // the source has two auxiliary sends: OpenAL refuses a third, and the error surfaces
        sound.addEffect(EchoEffect())
        assertThrows<IllegalStateException> { sound.addEffect(ChorusEffect()) }
    }

    @Test
    fun `a property set out of its range is clamped to it`() {
        val chorus = ChorusEffect().apply { phase = 400; rate = -1f }
        // Phase 400 becomes 180 and rate -1 becomes 0.
        assertEquals(listOf(180, 0f), listOf(chorus.phase, chorus.rate))
    }
}
