package net.melraren.brokencore.api.sound

import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundSource
import net.minecraft.util.RandomSource
import net.minecraft.world.entity.Entity
import net.melraren.brokencore.api.util.Side
import net.melraren.brokencore.api.util.SideOnly

/**
 * A fancy sound that follows an entity: each tick it moves to the entity, and it stops once the
 * entity is removed.
 */
@SideOnly(Side.CLIENT)
class FancyEntitySoundInstance(
    sound: SoundEvent,
    source: SoundSource,
    volume: Float,
    pitch: Float,
    val entity: Entity,
    looping: Boolean,
    random: RandomSource,
    persistAcrossDimensions: Boolean
) : FancyPositionedSoundInstance(sound, source, volume, pitch, looping, random, persistAcrossDimensions) {

    /**
     * Sets the position during construction, so the sound starts at the entity rather than at the
     * base class's starting coordinates.
     */
    init {
        follow()
    }

    override fun tick() {
        // After stop() the position is no longer updated, even if the instance is ticked again.
        if (entity.isRemoved) stop() else follow()
    }

    private fun follow() {
        x = entity.x
        y = entity.y
        z = entity.z
    }
}
