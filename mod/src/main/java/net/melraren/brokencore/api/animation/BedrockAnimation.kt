/*
 * Holds one parsed Bedrock-format animation: its length in ticks, its loop mode and the keyframes
 * for each bone. parse builds it from JSON, and apply walks the model's bones and hands each one
 * to the bone data together with an optional animation to blend with. tick, play, pause and stop
 * pass straight to the bone data and do nothing when there is none.
 */
package net.melraren.brokencore.api.animation

import com.google.gson.JsonObject
import net.melraren.brokencore.api.annotation.ExperimentalAnimationApi
import kotlin.math.floor

@ExperimentalAnimationApi
data class BedrockAnimation(
    val length: Int,
    val loopType: Int,
    val bones: BedrockBoneKeyframeData?
) {
    override fun toString(): String {
        return "length=$length, loops=${loopType != 0}, keyframes=\n$bones"
    }

    companion object {
        fun parse(obj: JsonObject): BedrockAnimation {
            // animation_length is in seconds; multiplying by 20 and flooring gives ticks, so 1.53
            // seconds becomes 30.
            val length = floor(obj.get("animation_length").asFloat * 20f).toInt()
            //0 is do not loop
            //1 is loop
            //2 is hold on last frame
            var loopType = 0
            if(obj.has("loop")) {
                // A "loop" value that is not a boolean ("hold_on_last_frame", a number, an object) is
                // read as hold on last frame (2); false leaves 0.
                try {
                    loopType = if(obj.getAsJsonPrimitive("loop").isBoolean) (if(obj.get("loop").asBoolean) 1 else 0) else 2
                } catch(_: Exception) {
                    loopType = 2
                }
            }

            var bones: BedrockBoneKeyframeData? = null
            if(obj.has("bones")) {
                val bonesObj = obj.getAsJsonObject("bones")
                // Only loop mode 1 is passed as looping; hold on last frame (2) is passed as
                // false, the same as 0.
                bones = BedrockBoneKeyframeData.parse(bonesObj, loopType == 1)
            }

            return BedrockAnimation(length, loopType, bones)
        }
    }

    fun copy(): BedrockAnimation {
        return BedrockAnimation(
            length,
            loopType,
            bones?.copy()
        )
    }

    fun apply(model: BedrockModel, tickDelta: Float, blendWith: BedrockAnimation?, blendWeight: Float) {
        model.forEachBone { boneName, bone ->
            bones?.apply(bone, boneName, tickDelta, blendWith, blendWeight)
        }
    }

    fun tick() = bones?.tick()

    fun play(fromBeginning: Boolean) = bones?.play(fromBeginning)

    fun pause() = bones?.pause()

    fun stop() = bones?.stop()
}
