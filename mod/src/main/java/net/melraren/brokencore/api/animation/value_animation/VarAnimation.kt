package net.melraren.brokencore.api.animation.value_animation

import net.melraren.brokencore.api.animation.value_animation.interpolator.Interpolator
import java.util.TreeMap
import kotlin.math.floor

/**
 * One value keyed over time: [key] places a value at a tick and [sample] reads it at any time in ticks, fractions
 * included. Between two keys the later key's interpolator carries the value over from the earlier key's.
 * With [holdEnds], times before the first key or after the last give that key's value; without it they give null,
 * as does an animation with no keys.
 */
class VarAnimation<T : Any>(private val holdEnds: Boolean) {
    private class Key<T : Any>(val interpolator: Interpolator<T>, val value: T)

    /**
     * Keys are sorted by tick so floorEntry and higherEntry find the two keys around a time.
     */
    private val keys = TreeMap<Int, Key<T>>()

    /** The tick of the last key, 0 without keys. */
    val length: Int
        get() = if (keys.isEmpty()) 0 else keys.lastKey()

    /** A second key at the same tick replaces the first. */
    fun key(tick: Int, interpolator: Interpolator<T>, value: T): VarAnimation<T> {
        keys[tick] = Key(interpolator, value)
        return this
    }

    fun sample(time: Float): T? {
        val tick = floor(time).toInt()
        val before = keys.floorEntry(tick)
        val after = keys.higherEntry(tick)
        // With only one neighbour the time lies outside the keys; an exact hit on the last or only
        // key still gives its value without holdEnds.
        if (before == null || after == null) {
            val end = before ?: after ?: return null
            return if (holdEnds || time == end.key.toFloat()) end.value.value else null
        }
        // The divisor is never 0, since after lies above before. For example, keys at 10 and 20 at
        // time 12.5 give progress 0.25.
        val progress = (time - before.key) / (after.key - before.key)
        return after.value.interpolator.interpolate(before.value.value, after.value.value, progress)
    }

    /**
     * Mixes two values sampled from this animation's kind: [weight] 0 gives [value], 1 gives [other], with the
     * progress between shaped by [easing]. If either is missing, [value] is kept.
     */
    fun blend(value: T?, other: T?, weight: Float, easing: Easing): T? {
        if (value == null || other == null) return value
        // The first key's interpolator does the mixing, but with the given easing instead of its
        // own.
        return keys.firstEntry().value.interpolator.interpolate(value, other, weight, easing)
    }
}
