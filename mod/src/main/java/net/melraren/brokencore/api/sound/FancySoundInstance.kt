/*
 * Builds fancy sounds that stay where they are put. A private primary constructor sets the
 * position, the relative mode and the attenuation. The two public constructors choose between a
 * world-positioned sound and a sound that follows the listener. Volume, pitch, looping and effects
 * are handled by the base class.
 */
package net.melraren.brokencore.api.sound

import net.minecraft.client.resources.sounds.SoundInstance
import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundSource
import net.minecraft.util.RandomSource
import net.melraren.brokencore.api.util.Side
import net.melraren.brokencore.api.util.SideOnly

/**
 * A fancy sound at a fixed world position, fading with distance, or, without a position, played
 * relative to the listener at full volume wherever the listener is.
 */
@SideOnly(Side.CLIENT)
class FancySoundInstance private constructor(
    sound: SoundEvent,
    source: SoundSource,
    volume: Float,
    pitch: Float,
    looping: Boolean,
    random: RandomSource,
    x: Double,
    y: Double,
    z: Double,
    relative: Boolean,
    persistAcrossDimensions: Boolean
) : FancyPositionedSoundInstance(sound, source, volume, pitch, looping, random, persistAcrossDimensions) {

    init {
        this.x = x
        this.y = y
        this.z = z
        this.relative = relative
        // A relative sound gets no attenuation, so distance never lowers its volume; a world sound
        // fades linearly.
        this.attenuation = if (relative) SoundInstance.Attenuation.NONE else SoundInstance.Attenuation.LINEAR
    }

    constructor(
        sound: SoundEvent, source: SoundSource, volume: Float, pitch: Float, looping: Boolean, random: RandomSource,
        x: Double, y: Double, z: Double, persistAcrossDimensions: Boolean
    ) : this(sound, source, volume, pitch, looping, random, x, y, z, false, persistAcrossDimensions)

    /**
     * With relative set, the coordinates are offsets from the listener, so 0,0,0 places the sound
     * on the listener itself.
     */
    constructor(
        sound: SoundEvent, source: SoundSource, volume: Float, pitch: Float, looping: Boolean, random: RandomSource,
        persistAcrossDimensions: Boolean
    ) : this(sound, source, volume, pitch, looping, random, 0.0, 0.0, 0.0, true, persistAcrossDimensions)

    /**
     * Nothing to update, because the position is fixed; the sound ends only when it finishes or is
     * stopped from outside.
     */
    override fun tick() {}
}
