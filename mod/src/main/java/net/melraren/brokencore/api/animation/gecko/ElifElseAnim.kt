/*
 * Selects the first child that can play, leaving out the last, and falls back to the last as the
 * else branch. anim and enumVal forward to the choice. The choice starts at the last child, so
 * these work before any selection, and each start or canPlay reruns it.
 */
package net.melraren.brokencore.api.animation.gecko

import software.bernie.geckolib.animatable.stateless.StatelessAnimatable

class ElifElseAnim <E, T>(val anims: List<TreeAnimationHolder<E, T>>) : TreeAnimationHolder<E, T>() where E : Enum<E>, E : AnimationTreeEnum<E>, T : StatelessAnimatable {

    private var actualAnim: TreeAnimationHolder<E, T> = anims.last()

    override val anim: TreeAnimationHolder<E, T>
        get() = actualAnim

    override val enumVal: E
        get() = anim.enumVal

    private fun init(obj: T) {
        // With three children, only indices 0 and 1 are tested; the last is assigned, never tested
        // here.
        for (i in 0 until anims.size - 1) {
            if (anims[i].canPlay(obj)) {
                actualAnim = anims[i]
                return
            }
        }

        actualAnim = anims.last()
    }

    override fun instantiate(): ElifElseAnim<E, T> {
        return ElifElseAnim(anims.map { it.instantiate() })
    }

    override fun start(obj: T) {
        init(obj)
    }

    override fun canPlay(obj: T): Boolean {
        init(obj)
        // The result is still the chosen child's own answer, so a fallback that cannot play makes
        // this holder refuse.
        return actualAnim.canPlay(obj)
    }
}
