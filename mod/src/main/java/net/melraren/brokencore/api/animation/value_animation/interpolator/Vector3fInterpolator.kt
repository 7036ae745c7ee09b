/*
 * Mixes two Vector3f keyframe values component by component for Interpolator, returning a new
 * vector each time.
 */
package net.melraren.brokencore.api.animation.value_animation.interpolator

import net.melraren.brokencore.api.animation.value_animation.Easing
import org.joml.Vector3f

class Vector3fInterpolator(easing: Easing) : Interpolator<Vector3f>(easing) {
    /**
     * Lerping a copy of from leaves both stored keyframe vectors unchanged.
     */
    override fun lerp(from: Vector3f, to: Vector3f, t: Float): Vector3f = Vector3f(from).lerp(to, t)
}
