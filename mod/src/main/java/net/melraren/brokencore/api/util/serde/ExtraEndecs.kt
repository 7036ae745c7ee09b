package net.melraren.brokencore.api.util.serde

import io.wispforest.endec.Endec
import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundEvent

/**
 * Endecs for game types that endec itself does not cover.
 */
object ExtraEndecs {

    /**
     * A sound event travels as its id; the decoded event is a variable-range event with that id.
     */
    val SOUND_EVENT: Endec<SoundEvent> = Endec.STRING.xmap(
        { SoundEvent.createVariableRangeEvent(ResourceLocation.parse(it)) },
        { it.location.toString() }
    )
}
