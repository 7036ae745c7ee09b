/*
 * Loads Bedrock-format models and animations from client resources and rebuilds them on every
 * resource reload. init registers a reload listener that empties both maps, reads each matching
 * file under bedrock/model and bedrock/animation, and then marks the previous animation libraries
 * outdated. Models are read straight from the public map, while animation libraries are reached
 * only through getAnimationLibrary, which hands out copies.
 */
package net.melraren.brokencore.api.animation

import com.google.gson.JsonParser
import kotlin.text.Charsets
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ReloadableResourceManager
import net.minecraft.server.packs.resources.ResourceManagerReloadListener
import net.melraren.brokencore.api.annotation.ExperimentalAnimationApi
import net.melraren.brokencore.api.dsl.ResourceUtil

@ExperimentalAnimationApi
object BedrockLoader {
    fun init() {
        // Without a client instance no listener is registered, so both maps stay empty.
        if (Minecraft.getInstance() == null) return
        val manager = Minecraft.getInstance().resourceManager as ReloadableResourceManager
        manager.registerReloadListener(ResourceManagerReloadListener {
            // The old libraries are saved before clearing so they can be told they are outdated
            // once the new set is loaded.
            val oldLibs = ArrayList(animationLibraries.values)
            animationLibraries.clear()
            models.clear()
            (manager.listResources("bedrock/model") {
                it.path.endsWith(".geo.json")
            }.keys.stream().toList()).forEach { identifier ->
                try {
                    manager.getResource(identifier).orElseThrow().open().use { stream ->
                        models.put(
                            ResourceUtil.removePrefix(ResourceUtil.removeSuffix(identifier, ".geo.json"), "bedrock/model/"),
                            BedrockModel.parse(JsonParser.parseString(
                                stream.readAllBytes().toString(
                                    Charsets.UTF_8
                                )
                            ).asJsonObject) { RenderType.entityCutout(it) }
                        )
                    }
                } catch (e: Exception) {
                    // A file that fails to read or parse is only logged and skipped, and the
                    // remaining files still load.
                    e.printStackTrace()
                }
            }
            (manager.listResources("bedrock/animation") {
                it.path.endsWith(".animation.json")
            }.keys.stream().toList()).forEach { identifier ->
                try {
                    manager.getResource(identifier).orElseThrow().open().use { stream ->
                        val id = ResourceUtil.removePrefix(ResourceUtil.removeSuffix(identifier, ".animation.json"), "bedrock/animation/")
                        animationLibraries.put(
                            id,
                            BedrockAnimationLibrary.parse(JsonParser.parseString(
                                stream.readAllBytes().toString(
                                    Charsets.UTF_8
                                )
                            ).asJsonObject, id)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This runs only after both maps are rebuilt; copies handed out before the reload came
            // from these old instances.
            oldLibs.forEach {
                it.outdate()
            }
        })
    }

    fun getAnimationLibrary(resourceLocation: ResourceLocation): BedrockAnimationLibrary? {
        // Each call returns a new copy, so caller changes never reach the cached library; an
        // unknown location gives null.
        return animationLibraries[resourceLocation]?.copy()
    }

    val models = HashMap<ResourceLocation, BedrockModel>()
    private val animationLibraries = HashMap<ResourceLocation, BedrockAnimationLibrary>()
}
