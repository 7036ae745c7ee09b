/*
 * One controller state: blend time in ticks, named animations and transition conditions, optional
 * entry and exit callbacks, and mutable names for the selected animation and transition.
 */
package net.melraren.brokencore.api.animation

import java.util.HashMap
import net.melraren.brokencore.api.annotation.ExperimentalAnimationApi

@ExperimentalAnimationApi
data class BedrockAnimationControllerState(
    val blendTime: Int,
    val animations: HashMap<String, BedrockAnimation>,
    val transitions: HashMap<String, () -> Float>,
    val entry: (() -> Unit)?,
    val exit: (() -> Unit)?,
) {
    var animation: String = ""
    var transition: String = ""
}
