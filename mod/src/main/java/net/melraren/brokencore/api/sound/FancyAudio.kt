/*
 * Client-only front end to the game's sound manager. Each play overload builds a sound instance
 * and hands it to the sound manager at once. The overloads cover a fixed position, no position, or
 * following an entity. The instance is returned so the caller can later pass it to isPlaying or
 * stop.
 */
package net.melraren.brokencore.api.sound

import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundSource
import net.minecraft.util.RandomSource
import net.minecraft.world.entity.Entity
import net.melraren.brokencore.api.dsl.ClientUtil
import net.melraren.brokencore.api.util.Side
import net.melraren.brokencore.api.util.SideOnly
import org.lwjgl.openal.AL

@SideOnly(Side.CLIENT)
public object FancyAudio {

    /**
     * This is the default random source shared by every play call that does not supply its own.
     */
    public val RANDOM: RandomSource = RandomSource.create()

    /**
     * Read from the current OpenAL capabilities on each access rather than cached.
     */
    public val HAS_EFX: Boolean
        get() = AL.getCapabilities().ALC_EXT_EFX

    /**
     * Because source has a default and x, y, z come after it, callers must name the coordinates or
     * pass source explicitly.
     */
    public fun play(
        sound: SoundEvent,
        source: SoundSource = SoundSource.MASTER,
        x: Double,
        y: Double,
        z: Double,
        volume: Float = 1f,
        pitch: Float = 1f,
        looping: Boolean = false,
        random: RandomSource = RANDOM,
        persistAcrossDimensions: Boolean = false
    ): FancySoundInstance {
        val instance = FancySoundInstance(sound, source, volume, pitch, looping, random, x, y, z, persistAcrossDimensions)
        ClientUtil.mc.soundManager.play(instance)
        return instance
    }

    public fun play(
        sound: SoundEvent,
        source: SoundSource = SoundSource.MASTER,
        volume: Float = 1f,
        pitch: Float = 1f,
        looping: Boolean = false,
        random: RandomSource = RANDOM,
        persistAcrossDimensions: Boolean = false
    ): FancySoundInstance {
        val instance = FancySoundInstance(sound, source, volume, pitch, looping, random, persistAcrossDimensions)
        ClientUtil.mc.soundManager.play(instance)
        return instance
    }

    public fun play(
        sound: SoundEvent,
        source: SoundSource = SoundSource.MASTER,
        volume: Float = 1f,
        pitch: Float = 1f,
        looping: Boolean = false,
        random: RandomSource = RANDOM,
        entity: Entity,
        persistAcrossDimensions: Boolean = false
    ): FancyEntitySoundInstance {
        val instance = FancyEntitySoundInstance(sound, source, volume, pitch, entity, looping, random, persistAcrossDimensions)
        ClientUtil.mc.soundManager.play(instance)
        return instance
    }

    /**
     * Checks the same instance object that play returned.
     */
    public fun isPlaying(instance: FancySoundInstance): Boolean {
        return ClientUtil.mc.soundManager.isActive(instance)
    }

    public fun stop(instance: FancySoundInstance) {
        ClientUtil.mc.soundManager.stop(instance)
    }

    public fun stop(instance: FancyEntitySoundInstance) {
        ClientUtil.mc.soundManager.stop(instance)
    }

    public fun stop(instance: FancyPositionedSoundInstance) {
        ClientUtil.mc.soundManager.stop(instance)
    }

    /**
     * Stops every sound whose location matches this event, with no source filter.
     */
    public fun stop(sound: SoundEvent) {
        ClientUtil.mc.soundManager.stop(sound.location, null)
    }
}
