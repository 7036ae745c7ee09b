package net.melraren.brokencore.api.sound.fx.filter

import com.mojang.blaze3d.audio.Channel

import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.api.sound.fx.AudioEffect

import org.lwjgl.openal.EXTEfx

// EFX
abstract class ALFilterEffect : AudioEffect<ALFilterEffect>() {
    abstract val alId: Int

    var gain by filterPropFloat(1, 1f, 0f, 1f)

    override fun setupFilter(chan: Channel) {
        if (!FancyAudio.HAS_EFX) return
        if (!isSetup) return

        // The filter type comes from the subclass through alId, so one base class serves the
        // low-pass, high-pass and band-pass filters.
        EXTEfx.alFilteri(
            effectId,
            EXTEfx.AL_FILTER_TYPE,
            alId
        )
        checkALError()
    }

    /**
     * Filters do their work in setupFilter, so the effect-slot setup is left empty.
     */
    override fun setup(chan: Channel) {}
}
