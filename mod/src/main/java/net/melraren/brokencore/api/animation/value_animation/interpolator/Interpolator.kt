package net.melraren.brokencore.api.animation.value_animation.interpolator

import net.melraren.brokencore.api.animation.value_animation.Easing

/**
 * Carries a value of type [T] from one keyframe's value to the next one's, along [easing].
 */
abstract class Interpolator<T : Any>(val easing: Easing) {
    /**
     * The value [progress] (0 to 1) of the way from [from] to [to], shaped by [easing]; always a new value.
     */
    fun interpolate(from: T, to: T, progress: Float, easing: Easing = this.easing): T =
        lerp(from, to, easing.ease(progress))

    /** The straight-line mix: [t] 0 gives [from], 1 gives [to]. */
    protected abstract fun lerp(from: T, to: T, t: Float): T
}
