/*
 * Selects the first child whose canPlay accepts the animatable and forwards anim and enumVal to
 * that child. Both canPlay and start rerun the selection, so the choice can change between calls.
 * instantiate returns a copy with instantiated children and no selection.
 */
package net.melraren.brokencore.api.animation.gecko

import net.melraren.brokencore.api.exception.ShouldNeverHappen
import software.bernie.geckolib.animatable.stateless.StatelessAnimatable

class ElifAnim<E, T>(val anims: List<TreeAnimationHolder<E, T>>) : TreeAnimationHolder<E, T>() where E : Enum<E>, E : AnimationTreeEnum<E>, T : StatelessAnimatable {

    internal var actualAnim: TreeAnimationHolder<E, T>? = null

    /**
     * A child must already have been selected through canPlay or start, or the !! throws.
     */
    override val anim: TreeAnimationHolder<E, T>
        get() = actualAnim!!

    override val enumVal: E
        get() = (actualAnim?.enumVal ?: throw ShouldNeverHappen())

    private fun init(obj: T) {
        anims.forEach {
            if (it.canPlay(obj)) {
                // If no child matches, actualAnim is not cleared and keeps any earlier choice,
                // which canPlay then asks again.
                actualAnim = it
                return
            }
        }
    }

    override fun instantiate(): ElifAnim<E, T> {
        return ElifAnim(anims.map { it.instantiate() })
    }

    override fun canPlay(obj: T): Boolean {
        init(obj)
        return actualAnim?.canPlay(obj) ?: false
    }

    override fun start(obj: T) {
        init(obj)
    }
}
