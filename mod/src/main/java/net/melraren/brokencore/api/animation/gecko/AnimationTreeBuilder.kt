/*
 * Collects animation holders through a nested DSL. Each method appends one holder to anims and
 * stores its loop flag on that holder. The nesting methods run their block against a fresh child
 * builder, and that builder's list becomes the new holder's children, so trees nest to any depth.
 */
package net.melraren.brokencore.api.animation.gecko

import software.bernie.geckolib.animatable.stateless.StatelessAnimatable

@Marker
class AnimationTreeBuilder<E, T> where E : Enum<E>, E : AnimationTreeEnum<E>, T : StatelessAnimatable {

    val anims: MutableList<TreeAnimationHolder<E, T>> = ArrayList()

    fun simple(anim: E, loop: Boolean = false) {
        anims.add(GenericAnim<E, T>(anim).also {
            it.shouldLoop = loop
        })
    }

    fun pick(loop: Boolean = false, init: (AnimationTreeBuilder<E, T>).() -> Unit) {
        val builder = AnimationTreeBuilder<E, T>()
        init(builder)
        // An empty block is rejected before anything is appended, so the parent list is left
        // unchanged when this throws.
        if (builder.anims.isEmpty()) throw RuntimeException("Chains must have at least one animation")
        anims.add(PickAnim(builder.anims.toList()).also {
            it.shouldLoop = loop
        })
    }

    fun elif(loop: Boolean = false, init: (AnimationTreeBuilder<E, T>).() -> Unit) {
        val builder = AnimationTreeBuilder<E, T>()
        init(builder)
        if (builder.anims.isEmpty()) throw RuntimeException("Chains must have at least one animation")
        anims.add(ElifAnim(builder.anims.toList()).also {
            it.shouldLoop = loop
        })
    }

    fun elifElse(loop: Boolean = false, init: (AnimationTreeBuilder<E, T>).() -> E) {
        val builder = AnimationTreeBuilder<E, T>()
        val defaultAnim = init(builder)
        // The block's return value is appended after every child the block added, so it is always
        // last, the slot ElifElseAnim treats as its else branch.
        builder.anims.add(GenericAnim(defaultAnim))
        anims.add(ElifElseAnim(builder.anims.toList()).also {
            it.shouldLoop = loop
        })
    }

    fun cond(anim: E, loop: Boolean = false, cond: T.() -> Boolean) {
        // The bare enum is wrapped in a GenericAnim by ConditionalAnim's secondary constructor.
        anims.add(ConditionalAnim(cond, anim).also {
            it.shouldLoop = loop
        })
    }

    fun cond(cond: T.() -> Boolean, loop: Boolean = false, init: (AnimationTreeBuilder<E, T>).() -> Unit) {
        val builder = AnimationTreeBuilder<E, T>()
        init(builder)
        // More than one child is refused, and the single child becomes the holder guarded by cond.
        if (builder.anims.size > 1) throw IllegalStateException("Conditional animations can only have one animation definition")

        anims.add(ConditionalAnim(cond, builder.anims.first()).also {
            it.shouldLoop = loop
        })
    }
}
