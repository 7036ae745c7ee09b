/*
 * Chooses among child holders at random; anim and enumVal follow the current choice, and each
 * reset redraws it, taking only a child that can play.
 */
package net.melraren.brokencore.api.animation.gecko

import software.bernie.geckolib.animatable.stateless.StatelessAnimatable

/**
 * Plays one randomly picked animation out of [anims]
 */
class PickAnim<E : Enum<E>, T : StatelessAnimatable> internal constructor(val anims: List<TreeAnimationHolder<E, T>>) :
    TreeAnimationHolder<E, T>() where E : AnimationTreeEnum<E> {
    /**
     * The first pick ignores canPlay; an empty anims list makes random() throw here.
     */
    private var actualAnim: TreeAnimationHolder<E, T> = anims.random()

    override val anim: TreeAnimationHolder<E, T>
        get() = actualAnim

    override val enumVal: E
        get() = anim.enumVal

    override fun instantiate() = PickAnim<E, T>(mutableListOf<TreeAnimationHolder<E, T>>().apply {
        anims.forEach {
            add(
                it.instantiate()
            )
        }
    })

    override fun reset(obj: T) : Unit {
        val remaining = ArrayList(this.anims)
        while (remaining.isNotEmpty()) {
            // Draws without repeats, e.g. with [A, B] where A cannot play, A is dropped and B is
            // taken.
            val candidate = remaining.random()
            remaining.remove(candidate)
            if (candidate == this || candidate.canPlay(obj)) {
                this.actualAnim = candidate
                return
            }
        }
        // actualAnim keeps its previous choice and only finished is set.
        finished = true // none of them can play so end the anim sequence
    }
}
