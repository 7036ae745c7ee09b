/*
 * Guards one holder with a predicate on the animatable, and it can play only when the predicate
 * and the wrapped holder both allow it. instantiate copies the wrapped holder but shares the same
 * predicate.
 */
package net.melraren.brokencore.api.animation.gecko

import software.bernie.geckolib.animatable.stateless.StatelessAnimatable

class ConditionalAnim<E, T>(private val cond: T.() -> Boolean, override val anim: TreeAnimationHolder<E, T>) : TreeAnimationHolder<E, T>() where E : Enum<E>, E : AnimationTreeEnum<E>, T : StatelessAnimatable {

    constructor(cond: T.() -> Boolean, enumVal: E) : this(cond, GenericAnim(enumVal))

    override fun instantiate(): ConditionalAnim<E, T> {
        return ConditionalAnim(cond, anim.instantiate())
    }

    override fun canPlay(obj: T) = cond(obj) && anim.canPlay(obj)

    override val enumVal: E
        get() = anim.enumVal
}
