package net.melraren.brokencore.api.sound.fx

import com.mojang.blaze3d.audio.Channel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.sound.FancyAudio
import net.melraren.brokencore.api.sound.checkALError
import net.melraren.brokencore.api.sound.fx.filter.ALFilterEffect
import net.melraren.brokencore.api.util.enums.EnumInt
import org.lwjgl.openal.AL10
import org.lwjgl.openal.AL11
import org.lwjgl.openal.EXTEfx

/**
 * An EFX effect, or a filter for the [ALFilterEffect] subclasses, on one playing sound.
 *
 * Properties are declared with the fxProp and filterProp delegates: the index is the EFX parameter
 * the property stands for, and a value set is clamped to the property's range. Until [attach]
 * creates the AL object the values are only stored; after it, every change is written to the
 * object and passed on to the sound at once.
 */
abstract class AudioEffect<T : AudioEffect<T>> {
    abstract val id: ResourceLocation
    abstract val type: AudioEffectType

    /**
     * The AL effect object, or filter object for filters; 0 until [attach].
     */
    var effectId: Int = 0
        private set

    /**
     * The auxiliary effect slot that feeds the sound through the effect; filters have none.
     */
    var slotId: Int = 0
        private set

    /**
     * True once the AL object exists, so the setup methods and property writes reach OpenAL.
     */
    val isSetup: Boolean
        get() = effectId != 0

    /**
     * Set by attach. apply does nothing while this is null.
     */
    private var channel: Channel? = null

    /**
     * One writer per property, each sending the property's current value to the AL object.
     */
    private val writers = mutableListOf<() -> Unit>()

    /**
     * Sets the effect type on the AL effect object.
     */
    abstract fun setup(chan: Channel)

    /**
     * Sets the filter type on the AL filter object; effects have none.
     */
    open fun setupFilter(chan: Channel) {}

    /**
     * Creates the AL object, sets it up with every property value, and attaches it to the
     * channel's source: a filter as the source's direct filter, an effect through a new auxiliary
     * slot on the source's auxiliary [send]. Without EFX the sound is left as it is.
     */
    fun attach(chan: Channel, send: Int) {
        // effectId then stays 0, so isSetup stays false and property writes are only stored.
        if (!FancyAudio.HAS_EFX) return
        val filter = this is ALFilterEffect
        // effectId is assigned before setup because every setup returns early while isSetup is
        // false.
        effectId = if (filter) EXTEfx.alGenFilters() else EXTEfx.alGenEffects()
        checkALError()
        if (filter) setupFilter(chan) else setup(chan)
        // Properties are written after the effect type is set, because EFX resets an effect's
        // parameters when its type changes.
        writers.forEach { it() }
        checkALError()
        if (!filter) {
            // Only effects need a slot. slotId staying 0 is what marks a filter in apply.
            slotId = EXTEfx.alGenAuxiliaryEffectSlots()
            checkALError()
        }
        // This must be set before apply, which returns early without a channel.
        channel = chan
        apply()
        if (!filter) {
            // The slot feeds auxiliary send number send, and AL_FILTER_NULL leaves that send
            // unfiltered.
            AL11.alSource3i(chan.source, EXTEfx.AL_AUXILIARY_SEND_FILTER, slotId, send, EXTEfx.AL_FILTER_NULL)
            checkALError()
        }
    }

    /**
     * OpenAL copies an effect into its slot, and a filter onto its source, when they are attached,
     * so each change is attached again to take effect.
     */
    private fun apply() {
        val chan = channel ?: return
        if (slotId != 0) {
            EXTEfx.alAuxiliaryEffectSloti(slotId, EXTEfx.AL_EFFECTSLOT_EFFECT, effectId)
        } else {
            AL10.alSourcei(chan.source, EXTEfx.AL_DIRECT_FILTER, effectId)
        }
        checkALError()
    }

    /**
     * index is the EFX parameter that is written on each change.
     */
    protected fun fxPropFloat(index: Int, default: Float, min: Float, max: Float): ReadWriteProperty<Any?, Float> =
        prop(default, { it.coerceIn(min, max) }) { EXTEfx.alEffectf(effectId, index, it) }

    protected fun fxPropInt(index: Int, default: Int, min: Int, max: Int): ReadWriteProperty<Any?, Int> =
        prop(default, { it.coerceIn(min, max) }) { EXTEfx.alEffecti(effectId, index, it) }

    /**
     * The enum's [EnumInt.value] is what OpenAL gets; a null value is stored but not written.
     */
    protected fun <E : EnumInt?> fxPropEnum(index: Int, default: E): ReadWriteProperty<Any?, E> =
        prop(default, { it }) { e -> e?.let { EXTEfx.alEffecti(effectId, index, it.value) } }

    protected fun filterPropFloat(index: Int, default: Float, min: Float, max: Float): ReadWriteProperty<Any?, Float> =
        prop(default, { it.coerceIn(min, max) }) { EXTEfx.alFilterf(effectId, index, it) }

    /**
     * Each delegate adds its writer when it is created, so attach writes the properties in the
     * order they are declared.
     */
    private fun <V> prop(default: V, clamp: (V) -> V, write: (V) -> Unit): ReadWriteProperty<Any?, V> {
        var current = default
        writers += { write(current) }
        return object : ReadWriteProperty<Any?, V> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): V = current

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
                // The clamp applies on every set, so a value read back can differ from the one
                // set. Setting a chorus rate of 12 reads back as 10.
                current = clamp(value)
                if (isSetup) {
                    write(current)
                    checkALError()
                    // The effect is attached again after each write, or the change would not reach
                    // the sound.
                    apply()
                }
            }
        }
    }
}
