/*
 * Defines an OpenAL EFX low-pass filter effect with a high-frequency gain property, and packs that
 * value together with the inherited gain into a fixed eight-byte record for storage or transfer.
 */
package net.melraren.brokencore.api.sound.fx.filter

import java.nio.ByteBuffer

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.dsl.float
import net.melraren.brokencore.api.sound.fx.AudioEffectType
import net.melraren.brokencore.api.util.data.ByteArrayConverter
import net.melraren.brokencore.impl.BrokenCore

import org.lwjgl.openal.EXTEfx

class LowpassFilterEffect : ALFilterEffect() {
    override val type: AudioEffectType = AudioEffectType.LOW_PASS
    override val alId: Int = EXTEfx.AL_FILTER_LOWPASS

    override val id: ResourceLocation = EFFECT_ID

    // OpenAL EFX low-pass high-frequency gain parameter
    var gainHF: Float by filterPropFloat(EXTEfx.AL_LOWPASS_GAINHF, 1.0f, 0.0f, 1.0f)

    companion object {
        val EFFECT_ID: ResourceLocation = BrokenCore.id("lowpass")
        val CONVERTER: ByteArrayConverter<LowpassFilterEffect> = ByteArrayConverter(
            size = 2 * 4, // 2 floats * 4 bytes
            toBytes = {
                ByteBuffer.allocate(8).apply {
                    // Writes gainHF at offset 0 and gain at offset 4, using ByteBuffer's default
                    // big-endian order.
                    putFloat(it.gainHF); putFloat(it.gain)
                }.array()
            },
            fromBytes = {
                LowpassFilterEffect().apply {
                    // Reads the same offsets the writer used, so reordering either side would swap
                    // the two gains.
                    this.gainHF = it.float(0)
                    this.gain = it.float(4)
                }
            }
        )
    }
}
