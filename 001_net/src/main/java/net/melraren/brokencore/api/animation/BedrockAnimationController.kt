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

    fun tick() {
        // The countdown never drops below zero.
        if(transitionTime > 0) {
            transitionTime--
        }

        // A state that is found resets transitionTime to its blendTime on every tick, so the
        // countdown only runs down while no state matches.
        val state = states[currentStateName]
        if(state != null) {
            currentAnimationName = state.animation
            currentTransitionName = state.transition
            transitionTime = state.blendTime
        }
    }

    fun isTransitioning(): Boolean {
        return transitionTime > 0
    }

    fun getTransitionDelta(tickDelta: Float): Float {
        // Adds the partial tick and divides by 20 to give seconds, e.g. 10 ticks left at delta 0.5
        // gives 0.525.
        return if(isTransitioning()) (transitionTime + tickDelta) / 20F else 0F
    }

    fun forEachState(consumer: (String, BedrockAnimationControllerState) -> Unit) {
        states.forEach { (name, state) ->
            consumer(name, state)
        }
    }
}
