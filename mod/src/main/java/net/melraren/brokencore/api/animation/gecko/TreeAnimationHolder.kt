package net.melraren.brokencore.api.animation.gecko

import software.bernie.geckolib.animatable.stateless.StatelessAnimatable

/**
 * This is the base of all animations in an animation tree.
 */
sealed class TreeAnimationHolder<E : Enum<E>, T : StatelessAnimatable> where E : AnimationTreeEnum<E> {
    abstract val anim: TreeAnimationHolder<E, T>
    open val enumVal: E
        get() = anim.enumVal

    /**
     * Called when the animation starts
     */
    open fun start(obj: T) {
    }

    /**
     * start runs before the flags are cleared and the reset happens.
     */
    internal fun actuallyStart(obj: T) = start(obj).also {
        finished = false
        this.actuallyReset(obj)
    }

    /**
     * Instantiates the animation for the actual tree
     */
    abstract fun instantiate(): TreeAnimationHolder<E, T>

    /**
     * Restarts the animation
     */
    internal fun actuallyReset(obj: T) {
        tickCount = 0
        playing = false

        reset(obj)
        next(obj)
        // Read after reset, so a PickAnim takes the length of the newly picked child.
        animLength = enumVal.length
    }

    open fun reset(obj: T) {
    }

    fun tick(obj: T) {
        // With animLength 0 the first tick resets at once; with length 20 the reset happens on the
        // 21st tick.
        if (tickCount >= animLength) {
            actuallyReset(obj)
            // Non-looping holders are marked finished after a full pass but keep their tick count
            // restarting.
            if (!shouldLoop) finished = true
        }
        tickCount += 1
    }

    open fun next(obj: T) {
    }

    open fun canPlay(obj: T) = true

    var tickCount: Int = 0
    var animLength: Int = 0
        internal set
    var shouldLoop: Boolean = false
    var finished: Boolean = false
    var playing: Boolean = false
}
