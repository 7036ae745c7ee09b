/*
 * Ties each audio effect kind to the ByteArrayConverter that serializes it, so effects can be
 * written to and read from byte arrays by picking the matching enum entry.
 */
package net.melraren.brokencore.api.sound.fx

import net.melraren.brokencore.api.sound.fx.filter.BandpassFilterEffect
import net.melraren.brokencore.api.sound.fx.filter.HighpassFilterEffect
import net.melraren.brokencore.api.sound.fx.filter.LowpassFilterEffect
import net.melraren.brokencore.api.sound.fx.reverb.EAXReverbEffect
import net.melraren.brokencore.api.sound.fx.reverb.ReverbEffect
import net.melraren.brokencore.api.util.data.ByteArrayConverter

/**
 * The converter is held with an unknown type argument, so the two methods below cast it to or from
 * AudioEffect on each call.
 */
enum class AudioEffectType(val converter: ByteArrayConverter<*>) {

    CHORUS(ChorusEffect.Companion.CONVERTER),
    DISTORTION(DistortionEffect.Companion.CONVERTER),
    ECHO(EchoEffect.Companion.CONVERTER),
    FLANGER(FlangerEffect.Companion.CONVERTER),
    EAX_REVERB(EAXReverbEffect.Companion.CONVERTER),
    REVERB(ReverbEffect.Companion.CONVERTER),
    HIGH_PASS(HighpassFilterEffect.Companion.CONVERTER),
    BAND_PASS(BandpassFilterEffect.Companion.CONVERTER),
    LOW_PASS(LowpassFilterEffect.Companion.CONVERTER);
    
    /**
     * Read once from the converter when each entry is built, giving the byte length for this
     * effect kind.
     */
    val sizeInBytes: Int = converter.sizeInBytes
    
    fun toBytes(value: AudioEffect<*>): ByteArray {
        // Each entry's converter handles its own effect type
        @Suppress("UNCHECKED_CAST")
        return (converter as ByteArrayConverter<AudioEffect<*>>).toBytes(value)
    }
    
    fun fromBytes(value: ByteArray): AudioEffect<*> {
        // The cast throws ClassCastException if the converter returns something that is not an
        // AudioEffect.
        return converter.fromBytes(value) as AudioEffect<*>
    }
}
