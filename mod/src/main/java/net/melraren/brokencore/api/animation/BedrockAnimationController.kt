package net.melraren.brokencore.api.animation

import net.melraren.brokencore.api.annotation.ExperimentalAnimationApi

@ExperimentalAnimationApi
class BedrockAnimationController(
    currentStateName: String?,
    val states: Map<String, BedrockAnimationControllerState>
) {
    var currentStateName: String? = currentStateName
    var currentAnimationName: String? = "none"
    var currentTransitionName: String? = this.currentStateName

    var transitionTime: Int = 0
    private var blendTime: Int = 0

    fun tick() {
        // The countdown never drops below zero.
        if(transitionTime > 0) {
            transitionTime--
        }

        // A switch of animation starts the countdown from the state's blendTime.
        val state = states[currentStateName]
        if(state != null) {
            if(state.animation != currentAnimationName) {
                blendTime = state.blendTime
                transitionTime = state.blendTime
            }
            currentAnimationName = state.animation
            currentTransitionName = state.transition
        }
    }

    fun isTransitioning(): Boolean {
        return transitionTime > 0
    }

    fun getTransitionDelta(tickDelta: Float): Float {
        // The previous animation's weight, from 1 at the switch down to 0 after blendTime ticks, e.g.
        // 10 ticks left of 10 at delta 0.5 gives 0.95.
        return if(isTransitioning()) (transitionTime - tickDelta) / blendTime else 0F
    }

    fun forEachState(consumer: (String, BedrockAnimationControllerState) -> Unit) {
        states.forEach { (name, state) ->
            consumer(name, state)
        }
    }
}
