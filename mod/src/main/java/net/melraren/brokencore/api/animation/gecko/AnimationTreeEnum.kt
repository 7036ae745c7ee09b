/*
 * Describes an animation enum entry by name, length and hold flag. toTicks counts 20 ticks per
 * second, so 1.5 becomes 30.
 */
package net.melraren.brokencore.api.animation.gecko

interface AnimationTreeEnum<T> where T : Enum<T>, T : AnimationTreeEnum<T> {

    val animName: String
    val length: Int
    val hold: Boolean get() = false

    companion object {
        val Double.toTicks: Int get() = (this * 20).toInt()
    }
}
