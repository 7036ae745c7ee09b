package net.melraren.brokencore.api.animation.value_animation

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Shapes the way from one keyframe to the next: [ease] turns the time progress (0 to 1) into how far the value has
 * moved from the earlier keyframe's value toward the later one's.
 */
enum class Easing(private val curve: (Float) -> Float) {
    /**
     * Every curve maps 0 to 0 and 1 to 1, so each keyframe's value is reached exactly.
     */
    LINEAR({ it }),

    /** Holds the earlier value until the later keyframe is reached, then jumps. */
    STEP({ if (it >= 1f) 1f else 0f }),
    EASE_IN_SINE({ 1f - cos(it * PI.toFloat() / 2f) }),
    EASE_OUT_SINE({ sin(it * PI.toFloat() / 2f) }),
    EASE_IN_OUT_SINE({ (1f - cos(it * PI.toFloat())) / 2f }),
    EASE_IN_QUAD({ it * it }),
    EASE_OUT_QUAD({ 1f - (1f - it) * (1f - it) }),
    /**
     * Both halves give 0.5 at the midpoint; for example, 0.25 gives 0.125 and 0.75 gives 0.875.
     */
    EASE_IN_OUT_QUAD({ if (it < 0.5f) 2f * it * it else 1f - 2f * (1f - it) * (1f - it) }),
    EASE_IN_CUBIC({ it * it * it }),
    EASE_OUT_CUBIC({ 1f - (1f - it) * (1f - it) * (1f - it) }),
    EASE_IN_OUT_CUBIC({ if (it < 0.5f) 4f * it * it * it else 1f - 4f * (1f - it) * (1f - it) * (1f - it) });

    /** Progress outside 0 to 1 is clamped first. */
    fun ease(progress: Float): Float = curve(progress.coerceIn(0f, 1f))

    companion object {
        /**
         * Reads an easing by its Blockbench name, such as "linear", "step" or "easeInOutSine", in any case. Other
         * names, "catmullrom" among them, give [LINEAR].
         */
        fun easingFromString(name: String): Easing =
            entries.firstOrNull { it.name.replace("_", "").equals(name, ignoreCase = true) } ?: LINEAR
    }
}
