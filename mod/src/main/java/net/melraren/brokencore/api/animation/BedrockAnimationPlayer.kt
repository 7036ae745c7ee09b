/*
 * Plays one Bedrock animation from a library tick by tick, tracking the tick count, the play state
 * and the current and previous animation names. Each tick() first swaps in a fresh library if the
 * held one is outdated, then lets an optional controller switch animations, then applies the loop
 * type at the end of the animation, and finally advances the animation and the counter while
 * playing. applyTo poses a model at a partial tick and blends from the previous animation by the
 * controller's transition weight. An animation must be set before play, pause or stop, or they
 * throw.
 */
package net.melraren.brokencore.api.animation

import net.minecraft.world.entity.LivingEntity
import net.melraren.brokencore.api.annotation.ExperimentalAnimationApi

@ExperimentalAnimationApi
class BedrockAnimationPlayer(private var library: BedrockAnimationLibrary) {
    private var tick = 0
    private var animation: BedrockAnimation? = null
    var controller: BedrockAnimationController? = null
    var isPlaying = false
        private set
    private var animationName: String? = null
    private var lastAnimationName: String? = null
    private var entity: LivingEntity? = null
    /**
     * Named callbacks that take this player; binding a name that is already bound replaces the
     * earlier callback.
     */
    private var queries: HashMap<String, (BedrockAnimationPlayer) -> Double> = hashMapOf()

    /**
     * Writing +player runs one tick().
     */
    operator fun unaryPlus() {
        this.tick()
    }

    fun unbindQuery(name: String): ((BedrockAnimationPlayer) -> Double)? {
        return this.queries.remove(name)
    }

    fun bindQuery(name: String, func: (BedrockAnimationPlayer)->Double) {
        this.queries[name] = func
    }

    fun setAnimation(animation: String?) {
        // The names change before the lookup, so they keep the new values even when the lookup
        // throws.
        this.lastAnimationName = this.animationName
        this.animationName = animation
        this.animation = this.getAnimation(animation)
    }

    private fun getAnimation(name: String?): BedrockAnimation {
        // Throws for a null name or any name the library lacks.
        return this.library.getAnim(name) ?: throw RuntimeException("Attempted to get nonexistent animation '" + this.animationName + "'")
    }

    fun play(fromBeginning: Boolean = false) {
        if (fromBeginning) this.tick = 0

        this.isPlaying = true
        // At tick 0 (also where a non-looping animation rewinds at its end) the bones start over too.
        this.animation!!.play(fromBeginning || this.tick == 0)
    }

    fun pause() {
        this.isPlaying = false
        this.animation!!.pause()
    }

    fun stop() {
        this.isPlaying = false
        this.tick = 0
        this.animation!!.stop()
    }

    fun getTime(tickDelta: Float): Float {
        // Ticks run at 20 per second, e.g. tick 30 with tickDelta 0.5 gives 30.5 / 20 = 1.525
        // seconds.
        return (this.tick.toFloat() + tickDelta) / 20.0f
    }

    fun tick() {
        if (this.library.isOutdated) {
            // When the loader replaces an outdated library, the player fetches the fresh one by
            // name and restarts the current animation, if one is set, from tick zero.
            this.library = BedrockLoader.getAnimationLibrary(library.name!!)!!
            if (this.animationName != null) {
                this.setAnimation(this.animationName)
                this.play(true)
            }
        }

        if (this.controller != null) {
            val controller: BedrockAnimationController = this.controller!!
            controller.tick()
            // The controller decides which animation runs; switching records the previous name so
            // applyTo can blend from it, and plays the new one from its start.
            if (controller.currentAnimationName != this.animationName) {
                this.lastAnimationName = this.animationName
                this.animationName = controller.currentAnimationName
                this.animation = this.getAnimation(this.animationName)
                this.play(true)
            }
        }

        if (this.animation != null) {
            val animation = this.animation!!
            // With length 40, ticks 0 to 39 play; at 40 the loop type decides, so a looping
            // animation goes back to 0 and advances to 1 in the same call.
            if (this.tick >= animation.length) {
                // loop type 0 rewinds and stops, 1 loops, anything else stops at the end
                when (animation.loopType) {
                    0 -> {
                        this.tick = 0
                        this.isPlaying = false
                    }

                    1 -> this.tick = 0
                    else -> this.isPlaying = false
                }
            }

            if (this.isPlaying) {
                animation.tick()
                ++this.tick
            }
        }
    }

    fun getTickLength(): Int {
        // With no animation set this gives 1, whereas getAnimLength gives 0.
        return this.animation?.length ?: 1
    }

    fun getAnimLength(): Float {
        return (this.animation?.length ?: 0).toFloat()
    }

    fun applyTo(model: BedrockModel, tickDelta: Float, blendWith: BedrockAnimationPlayer, blendWeight: Float) {
        // Blends with the other player's current animation at the given weight; does nothing if
        // this player has no animation.
        this.animation?.apply(model, tickDelta, blendWith.animation, blendWeight)
    }

    fun applyTo(model: BedrockModel, tickDelta: Float) {
        val animation = this.animation
        if (animation != null) {
            // Without a controller the weight stays 0 and no previous animation is passed to
            // apply.
            var blendWeight = 0.0f
            var lastAnim: BedrockAnimation? = null
            if (this.controller != null) {
                val controller: BedrockAnimationController = this.controller!!
                blendWeight = controller.getTransitionDelta(tickDelta)
                // A null previous name gives a null animation here instead of throwing as
                // getAnimation would.
                lastAnim = this.library.getAnim(this.lastAnimationName)
            }

            animation.apply(model, tickDelta, lastAnim, blendWeight)
        }
    }
}
