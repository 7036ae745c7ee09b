package net.melraren.brokencore.api.dsl

import net.minecraft.world.entity.player.Player
import org.joml.RayAabIntersection

object EntityUtil {
    /**
     * A ray tester along the player's view: from the eye position in the look direction. Made anew
     * on each read, so it follows the player's current view.
     */
    val Player.rayTester: RayAabIntersection
        get() {
            // The ray starts at the eyes, not the feet.
            val eye = eyePosition
            val look = lookAngle
            // The components are narrowed to float, since RayAabIntersection works in floats.
            return RayAabIntersection(
                eye.x.toFloat(), eye.y.toFloat(), eye.z.toFloat(),
                look.x.toFloat(), look.y.toFloat(), look.z.toFloat()
            )
        }
}
