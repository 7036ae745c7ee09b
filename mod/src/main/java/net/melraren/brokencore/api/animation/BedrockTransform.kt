package net.melraren.brokencore.api.animation

import net.melraren.brokencore.api.annotation.ExperimentalAnimationApi
import net.minecraft.client.model.geom.PartPose
import org.joml.Vector3f

/**
 * A bone's transform in Bedrock's terms: Y points up and rotations are in degrees. [pivot] is the bone's pivot
 * relative to its parent's, and [pos] is moved on top of it.
 */
@ExperimentalAnimationApi
class BedrockTransform(val pos: Vector3f, val scale: Vector3f, val rot: Vector3f, val pivot: Vector3f) {
    /**
     * The same transform as a model part pose. Minecraft's model space points Y down, so the Y offset and the X and
     * Z rotations change sign, and degrees become radians. A 1.21.1 PartPose holds no scale, so [scale] is left out.
     */
    fun toModelTransform(): PartPose = PartPose.offsetAndRotation(
        pivot.x + pos.x, -(pivot.y + pos.y), pivot.z + pos.z,
        Math.toRadians(-rot.x.toDouble()).toFloat(),
        Math.toRadians(rot.y.toDouble()).toFloat(),
        Math.toRadians(-rot.z.toDouble()).toFloat()
    )
}
