/*
 * Defines an entity contract that links a GeckoLib stateless animatable to an animation tree,
 * deriving rendering readiness and the current animation name from that tree. Implementers supply
 * the tree and a controller name. The single registered controller keeps replaying whatever raw
 * animation has been set on it.
 */
package net.melraren.brokencore.api.entity.anim

import net.melraren.brokencore.api.animation.gecko.AnimationTree
import net.melraren.brokencore.api.animation.gecko.AnimationTreeEnum
import software.bernie.geckolib.animatable.stateless.StatelessGeoEntity
import software.bernie.geckolib.animation.AnimatableManager
import software.bernie.geckolib.animation.AnimationController

interface TreeGeoEntity<E, T> : StatelessGeoEntity where E : Enum<E>, E : AnimationTreeEnum<E>, T : TreeGeoEntity<E, T> {

    val tree: AnimationTree<E, T>

    val controllerName: String

    /**
     * The zero default means controller switches get no transition time.
     */
    val transitionTime: Int get() = 0

    val readyForRendering get() = tree.firstClientUpdate

    val currentAnimation: String? get() = tree.currentAnimation?.animName

    /**
     * Does nothing by default; implementers override it to react to a tree state change, where old
     * may be null.
     */
    fun clientUpdate(old: E?, new: E) {}

    override fun registerControllers(reg: AnimatableManager.ControllerRegistrar) {
        // Keeps playing whatever raw animation is currently set on the controller
        reg.add(AnimationController(this, controllerName, transitionTime) {
            it.setAndContinue(it.controller.currentRawAnimation)
        })
    }
}
