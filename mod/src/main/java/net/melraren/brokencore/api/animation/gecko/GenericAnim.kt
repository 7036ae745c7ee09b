/*
 * Leaf node of a tree: it is its own animation, so enumVal comes straight from the constructor and
 * instantiate gives a fresh copy.
 */
package net.melraren.brokencore.api.animation.gecko

import software.bernie.geckolib.animatable.stateless.StatelessAnimatable

class GenericAnim<E : Enum<E>, T : StatelessAnimatable> internal constructor(override val enumVal: E) :
    TreeAnimationHolder<E, T>() where E : AnimationTreeEnum<E> {
    override val anim: GenericAnim<E, T> = this
    override fun instantiate() = GenericAnim<E, T>(enumVal)
}
