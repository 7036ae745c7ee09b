/*
 * Holds the keyframe animation for each bone of a Bedrock-format animation. `parse` builds one
 * `MultiVarAnimation` per bone name from a JSON object, with position ("p"), rotation ("r") and
 * scale ("s") tracks. `play`, `pause`, `stop` and `tick` are passed on to every bone's animation.
 * `apply` samples one bone at a tick delta, optionally blending it with the same bone of another
 * `BedrockAnimation`, and writes the result onto that model part's pose.
 */
package net.melraren.brokencore.api.animation

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import net.melraren.brokencore.api.animation.value_animation.Easing
import net.melraren.brokencore.api.animation.value_animation.MultiVarAnimation
import net.melraren.brokencore.api.animation.value_animation.VarAnimation
import net.melraren.brokencore.api.animation.value_animation.interpolator.Vector3fInterpolator
import net.melraren.brokencore.api.annotation.ExperimentalAnimationApi
import org.joml.Vector3f
import kotlin.math.floor

@ExperimentalAnimationApi
data class BedrockBoneKeyframeData(val keyframeData: HashMap<String, MultiVarAnimation>) {

    override fun toString(): String {
        val builder = StringBuilder()
        keyframeData.forEach { (k, v) -> builder.append(k).append(":")
            .append(v).append("\n") }
        return builder.toString()
    }

    /**
     * Builds a new map holding `copy()` of each bone's animation rather than sharing this
     * instance's map.
     */
    fun copy(): BedrockBoneKeyframeData {
        val map = HashMap<String, MultiVarAnimation>()
        keyframeData.forEach { (bone, animation) -> map[bone] = animation.copy() }
        return BedrockBoneKeyframeData(map)
    }

    /**
     * Returns without touching the part when this animation has no track for `name`. The blend
     * happens only when `blendWith` has a track under the same bone name, using `blendWeight` with
     * LINEAR easing. A missing channel defaults to position 0, scale 1 and rotation 0.
     */
    fun apply(bonePart: BedrockModel.BedrockBonePart, name: String, tickDelta: Float, blendWith: BedrockAnimation?, blendWeight: Float) {
        val base: MultiVarAnimation = keyframeData[name] ?: return
        val blendAnimation = blendWith?.bones?.keyframeData?.get(name)
        var data = if(blendAnimation == null) base.get(tickDelta) else base.blend(blendWeight, tickDelta, blendAnimation, Easing.LINEAR)
        val pos: Vector3f = data["p"] as? Vector3f ?: Vector3f(0f)
        val scale: Vector3f = data["s"] as? Vector3f ?: Vector3f(1f)
        val rot: Vector3f = data["r"] as? Vector3f ?: Vector3f(0f)
        // Positions are parsed in blocks; the transform takes pixels, as the model part does.
        val trans = BedrockTransform(pos.mul(16f, Vector3f()), scale, rot, Vector3f(0f)).toModelTransform()
        // The pose is reset to the rest pose so nothing from the previous frame carries over, and the
        // animation's offset, rotation and scale are added to it.
        bonePart.part.resetPose()
        bonePart.part.offsetPos(Vector3f(trans.x, trans.y, trans.z))
        bonePart.part.offsetRotation(Vector3f(trans.xRot, trans.yRot, trans.zRot))
        // The scale offset is the difference from 1, so a scale of (2, 1, 1) adds (1, 0, 0) and a
        // scale of 1 adds nothing. `sub` and `mul` write into new vectors, so the sampled values
        // are not changed.
        bonePart.part.offsetScale(scale.sub(1f, 1f, 1f, Vector3f()))
    }

    fun pause() {
        keyframeData.values.forEach { it.pause() }
    }

    fun stop() {
        keyframeData.values.forEach { it.stop() }
    }

    fun play(fromStart: Boolean) {
        keyframeData.values.forEach { it.play(fromStart) }
    }

    /**
     * Advances every bone's animation by one step, so all bones stay on the same timeline.
     */
    fun tick() {
        keyframeData.values.forEach { it.tick() }
    }

    companion object {

        /**
         * Each key of `obj` is a bone name whose object may hold "position", "rotation" and
         * "scale". A channel that is absent gives a track with no keys. `loops` is handed to every
         * bone's `build`.
         */
        fun parse(obj: JsonObject, loops: Boolean): BedrockBoneKeyframeData {
            val keyframeData: HashMap<String, MultiVarAnimation> = HashMap()
            for (key in obj.keySet()) {
                val bone: JsonObject = obj.get(key).asJsonObject
                val posObj: JsonElement? = bone.get("position")
                val rotObj: JsonElement? = bone.get("rotation")
                val scaleObj: JsonElement? = bone.get("scale")
                val pos: VarAnimation<Vector3f> = parseData(posObj, true)
                val rot: VarAnimation<Vector3f> = parseData(rotObj, false)
                val scale: VarAnimation<Vector3f> = parseData(scaleObj, false)
                val multi: MultiVarAnimation = MultiVarAnimation.Builder.create()
                    .add("p", pos)
                    .add("r", rot)
                    .add("s", scale)
                    .build(loops)
                keyframeData[key] = multi
            }
            return BedrockBoneKeyframeData(keyframeData)
        }

        private fun parseData(elem: JsonElement?, rescale: Boolean): VarAnimation<Vector3f> {
            val anim = VarAnimation<Vector3f>(true)
            // Position values are divided by 16 and rotation and scale are kept as given, so a
            // position of [16, 32, 0] becomes (1, 2, 0).
            val scalar = if(rescale) 16f else 1f
            // In the object form each key is a time in seconds, or "vector", which is placed at
            // time 0. Any other non-numeric key makes `toFloat` throw.
            if (elem is JsonObject) {
                for (key in elem.keySet()) {
                    var time: Float
                    var v: JsonElement
                    var i: Int
                    val element = elem.get(key)
                    time = if ("vector" == key) {
                        0f
                    } else key.toFloat()
                    i = 0
                    val arr = FloatArray(3)
                    val easing: Easing
                    if (element is JsonObject) {
                        val easingObj = element.get("easing") ?: element.get("lerp_mode")
                        // The value is taken from "post", else "vector". A "post" that is itself
                        // an object is unwrapped to its "vector". If neither key exists, the `!!`
                        // throws.
                        var elementObj = element.get("post") ?: element.get("vector")
                        if(elementObj is JsonObject && elementObj.has("vector")) elementObj = elementObj.get("vector")
                        v = elementObj!!
                        // An explicit "easing" or "lerp_mode" wins; a non-primitive value falls
                        // back to LINEAR. Without one, a keyframe with both "pre" and "post" is STEP.
                        easing = easingObj?.run { if(this.isJsonPrimitive) Easing.easingFromString(this.asString) else Easing.LINEAR } ?: if(element.has("post") && element.has("pre")) Easing.STEP else Easing.LINEAR
                    } else {
                        v = element.asJsonArray
                        easing = Easing.LINEAR
                    }
                    // The cast throws if the resolved value is not an array.
                    val array = v as JsonArray
                    // Exactly three components are read and any further ones are ignored. A
                    // missing or non-numeric component throws, wrapped in a `RuntimeException`.
                    while (i < 3) {
                        try {
                            arr[i] = array[i].asFloat / scalar
                        } catch (e: Exception) {
                            throw RuntimeException(e)
                        }
                        ++i
                    }
                    val interpolator = Vector3fInterpolator(easing)
                    // Times become ticks at 20 per second, rounded down: 0.5 s gives tick 10 and
                    // 0.12 s gives floor(2.4) = 2.
                    val value = Vector3f(arr[0], arr[1], arr[2])
                    // keyframe times are given in seconds, keys are placed in ticks
                    anim.key(floor((time * 20).toDouble()).toInt(), interpolator, value)
                }
            }
            // A bare array is one key at tick 0 with LINEAR easing, holding a constant value.
            if (elem is JsonArray) {
                var i = 0
                val arr = FloatArray(3)
                while (i < 3) {
                    try {
                        arr[i] = elem[i].asFloat / scalar
                    } catch (e: Exception) {
                        throw RuntimeException(e)
                    }
                    ++i
                }
                val interpolator = Vector3fInterpolator(Easing.LINEAR)
                val value = Vector3f(arr[0], arr[1], arr[2])
                anim.key(0, interpolator, value)
            }
            // When `elem` is null or a primitive, the animation is returned with no keys.
            return anim
        }

    }

}
