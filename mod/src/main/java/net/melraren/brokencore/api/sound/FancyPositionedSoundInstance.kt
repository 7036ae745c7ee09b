package net.melraren.brokencore.api.sound

import com.mojang.blaze3d.audio.Channel
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance
import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundSource
import net.minecraft.util.RandomSource
import net.melraren.brokencore.api.sound.fx.AudioEffect
import net.melraren.brokencore.api.util.Side
import net.melraren.brokencore.api.util.SideOnly
import net.neoforged.neoforge.client.event.sound.PlaySoundSourceEvent
import net.neoforged.neoforge.common.NeoForge

/**
 * Base of the fancy sounds: a sound instance that carries EFX effects. Effects added before the
 * sound starts are attached when the sound engine gives it its channel; effects added while it
 * plays are attached to that channel at once.
 */
@SideOnly(Side.CLIENT)
abstract class FancyPositionedSoundInstance(
    sound: SoundEvent,
    source: SoundSource,
    volume: Float,
    pitch: Float,
    looping: Boolean,
    random: RandomSource,
    val persistAcrossDimensions: Boolean
) : AbstractTickableSoundInstance(sound, source, random) {

    /**
     * Held in the order added. attach counts the effects already holding a slot to choose each
     * effect's send.
     */
    val effects: MutableList<AudioEffect<*>> = mutableListOf()

    /**
     * Stays null until the engine starts the sound, and is set only by the listener below.
     */
    private var channel: Channel? = null

    /**
     * Assigned here because the base constructor takes only the sound, source and random.
     */
    init {
        this.volume = volume
        this.pitch = pitch
        this.looping = looping
    }

    fun addEffect(effect: AudioEffect<*>) {
        effects += effect
        channel?.let { attach(effect, it) }
    }

    /**
     * Each effect takes the next auxiliary send of the source; filters take none.
     */
    private fun attach(effect: AudioEffect<*>, chan: Channel) {
        // The new effect still has slot 0 while it is counted, so it is left out of the count. The
        // first effect gets send 0 and the second gets send 1, and filters never shift the
        // numbering.
        effect.attach(chan, effects.count { it.slotId != 0 })
    }

    companion object {
        /**
         * Registered once, when this class is first initialized.
         */
        init {
            // The engine reports each sound it starts together with its channel.
            NeoForge.EVENT_BUS.addListener(PlaySoundSourceEvent::class.java) { event ->
                val sound = event.sound as? FancyPositionedSoundInstance ?: return@addListener
                sound.channel = event.channel
                sound.effects.forEach { sound.attach(it, event.channel) }
            }
        }
    }
}
