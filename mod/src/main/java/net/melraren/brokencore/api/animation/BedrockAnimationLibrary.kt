/*
 * Holds a named map of Bedrock animations parsed from a JSON "animations" object and looks them up
 * by key. Copies are built from each animation's copy() and keep a link to their source, so
 * marking the source outdated also marks every copy outdated.
 */
package net.melraren.brokencore.api.animation

import com.google.gson.JsonObject

import net.minecraft.resources.ResourceLocation
import net.melraren.brokencore.api.annotation.ExperimentalAnimationApi

@ExperimentalAnimationApi
class BedrockAnimationLibrary(private val libMap: HashMap<String, BedrockAnimation>, val name: ResourceLocation?) {
    /**
     * Set only by copy(); null for a library built by parse or the constructor.
     */
    private var copiedFrom: BedrockAnimationLibrary? = null

    /**
     * Once set, this flag never clears; players holding this library reload a fresh copy on their
     * next tick. A copy is outdated once the library it was copied from is.
     */
    var isOutdated = false
        get() = field || copiedFrom?.isOutdated == true
        private set

    fun outdate() {
        isOutdated = true
    }

    fun getAnim(name: String?): BedrockAnimation? {
        // A null name gives null instead of a map lookup, so callers can pass an unset previous
        // animation name.
        return if (name == null) null else this.libMap[name]
    }

    override fun toString(): String {
        val builder = StringBuilder()
        for ((name, animation) in libMap) {
            builder.append("key: $name, animation: $animation\n")
        }
        return builder.toString()
    }

    companion object {
        fun parse(obj: JsonObject, name: ResourceLocation): BedrockAnimationLibrary {
            val libMap: HashMap<String, BedrockAnimation> = hashMapOf()

            // Fails if "animations" is missing or not an object; each of its keys becomes a
            // library entry holding the parsed animation.
            val animations: JsonObject = obj["animations"].asJsonObject

            for (key in animations.keySet()) {
                val anim: JsonObject = animations[key]!!.asJsonObject
                libMap[key] = (BedrockAnimation.parse(anim))
            }

            return BedrockAnimationLibrary(libMap, name)
        }
    }

    fun copy(): BedrockAnimationLibrary {
        val map = hashMapOf<String, BedrockAnimation>()

        for ((name, animation) in this.libMap) {
            map[name] = animation.copy()
        }

        // The new library keeps the same name, so the loader can still fetch a replacement for it
        // by that name.
        return BedrockAnimationLibrary(map, name).also { it.copiedFrom = this }
    }

    fun get(string: String): BedrockAnimation? {
        return this.libMap[string]
    }
}
