/*
 * Describes a sound to be played at a world position with its own volume, pitch, looping,
 * dimension-persistence flag and an effect chain, and sends it to clients. ENDEC converts the data
 * to and from its encoded form, and Packet uses that codec. On receipt the client starts playback
 * through FancyAudio.play and then attaches each effect to the returned audio.
 */
package net.melraren.brokencore.api.sound

import io.wispforest.endec.Endec
import io.wispforest.endec.impl.StructEndecBuilder
import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundEvent
import net.minecraft.sounds.SoundSource
import net.melraren.brokencore.api.BCApi
import net.melraren.brokencore.api.network.EndecPacket
import net.melraren.brokencore.api.network.PacketHandlerContext
import net.melraren.brokencore.api.util.serde.ExtraEndecs

/**
 * Describes a fancy sound to be played on clients
 */
data class FancySoundData(
    val soundEvent: SoundEvent,
    val source: SoundSource,
    val volume: Float,
    val pitch: Float,
    val looping: Boolean,
    val x: Double,
    val y: Double,
    val z: Double,
    val persistAcrossDimensions: Boolean = false,
    val effects: AudioEffectChain
) {
    /**
     * Holds the codec that Packet passes to EndecPacket.
     */
    companion object {
        /**
         * The encoded field order (persist before the coordinates) differs from the constructor
         * order, so the decode lambda maps each value to its constructor slot. The source is
         * stored as its enum ordinal: a source at ordinal 3 is written as 3 and read back as
         * SoundSource.entries[3]. This means the enum order must agree on both sides, and an index
         * outside entries cannot be decoded.
         */
        val ENDEC: Endec<FancySoundData> = StructEndecBuilder.of(
            ExtraEndecs.SOUND_EVENT.fieldOf("event") { it.soundEvent },
            Endec.INT.fieldOf("source") { it.source.ordinal },
            Endec.FLOAT.fieldOf("volume") { it.volume },
            Endec.FLOAT.fieldOf("pitch") { it.pitch },
            Endec.BOOLEAN.fieldOf("looping") { it.looping },
            Endec.BOOLEAN.fieldOf("persist") { it.persistAcrossDimensions },
            Endec.DOUBLE.fieldOf("x") { it.x },
            Endec.DOUBLE.fieldOf("y") { it.y },
            Endec.DOUBLE.fieldOf("z") { it.z },
            AudioEffectChain.ENDEC.fieldOf("effects") { it.effects }
        ) { event, source, volume, pitch, looping, persist, x, y, z, effects ->
            FancySoundData(
                event,
                SoundSource.entries[source],
                volume,
                pitch,
                looping,
                x, y, z,
                persist,
                effects
            )
        }
    }

    /**
     * Packet for broadcasting fancy sound playback
     */
    class Packet : EndecPacket<Packet, FancySoundData>(ENDEC) {
        /**
         * Packet ID
         */
        override val id: ResourceLocation = BCApi.id("fancy_sound")

        /**
         * Handles packet
         */
        override fun handle(data: FancySoundData, cx: PacketHandlerContext) {
            // Only non-serverbound (client-side) receipt acts on the data; a serverbound copy of
            // this packet does nothing.
            if (!cx.isServerbound) {
                // Client-side: play the sound

                val fancyAudio = FancyAudio.play(
                    sound = data.soundEvent,
                    source = data.source,
                    x = data.x,
                    y = data.y,
                    z = data.z,
                    volume = data.volume,
                    pitch = data.pitch,
                    looping = data.looping,
                    persistAcrossDimensions = data.persistAcrossDimensions
                )

                // Effects are added to the already-started audio one by one, in the chain's
                // iteration order.
                data.effects.forEach { fancyAudio.addEffect(it) }
            }
        }
    }
}
