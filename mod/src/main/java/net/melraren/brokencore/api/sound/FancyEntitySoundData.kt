/*
 * Describes a sound attached to an entity and carries it as a packet. ENDEC writes and reads every
 * field. On the client, Packet's handler looks up the entity by id in the current level, starts
 * playback through FancyAudio, then attaches each effect of the chain to the returned audio.
 */
package net.melraren.brokencore.api.sound

import io.wispforest.endec.Endec
import io.wispforest.endec.impl.StructEndecBuilder
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundSource
import net.melraren.brokencore.api.BCApi
import net.melraren.brokencore.api.dsl.ClientUtil
import net.melraren.brokencore.api.network.EndecPacket
import net.melraren.brokencore.api.network.PacketHandlerContext
import net.melraren.brokencore.api.util.serde.ExtraEndecs

data class FancyEntitySoundData(
    val soundEvent: SoundEvent,
    val source: SoundSource,
    val volume: Float,
    val pitch: Float,
    val looping: Boolean,
    val entityId: Int,
    val persistAcrossDimensions: Boolean = false,
    val effects: AudioEffectChain,
) {
    companion object {
        /**
         * Decoding maps the source back with SoundSource.entries[source], so both sides need the
         * same enum order. The lambda passes entity before persist because the constructor
         * declares entityId ahead of persistAcrossDimensions.
         */
        val ENDEC: Endec<FancyEntitySoundData> = StructEndecBuilder.of(
            ExtraEndecs.SOUND_EVENT.fieldOf("event") { it.soundEvent },
            // the sound source is sent as its enum ordinal
            Endec.INT.fieldOf("source") { it.source.ordinal },
            Endec.FLOAT.fieldOf("volume") { it.volume },
            Endec.FLOAT.fieldOf("pitch") { it.pitch },
            Endec.BOOLEAN.fieldOf("looping") { it.looping },
            Endec.BOOLEAN.fieldOf("persist") { it.persistAcrossDimensions },
            Endec.INT.fieldOf("entity") { it.entityId },
            AudioEffectChain.ENDEC.fieldOf("effects") { it.effects },
        ) { event, source, volume, pitch, looping, persist, entity, effects ->
            FancyEntitySoundData(event, SoundSource.entries[source], volume, pitch, looping, entity, persist, effects)
        }
    }

    class Packet : EndecPacket<Packet, FancyEntitySoundData>(ENDEC) {
        override val id: ResourceLocation = BCApi.id("fancy_entity_sound")

        override fun handle(data: FancyEntitySoundData, cx: PacketHandlerContext) {
            // Serverbound copies are ignored, so playback only happens on the receiving client.
            if (!cx.isServerbound) {
                // With no client level, or no entity under the given id, the packet is dropped
                // without playing anything.
                val level: ClientLevel = ClientUtil.getMC().level ?: return
                val entity = level.getEntity(data.entityId) ?: return
                val audio = FancyAudio.play(
                    data.soundEvent,
                    data.source,
                    data.volume,
                    data.pitch,
                    data.looping,
                    entity = entity,
                    persistAcrossDimensions = data.persistAcrossDimensions,
                )
                // Effects can only be added once play has returned the audio object, and they are
                // applied in chain order.
                data.effects.forEach(audio::addEffect)
            }
        }
    }
}
