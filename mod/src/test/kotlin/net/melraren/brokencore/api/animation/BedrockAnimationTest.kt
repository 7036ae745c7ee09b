@file:OptIn(ExperimentalAnimationApi::class)

package net.melraren.brokencore.api.animation

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import net.melraren.brokencore.api.annotation.ExperimentalAnimationApi
import net.minecraft.client.Minecraft
import net.minecraft.resources.ResourceLocation
import net.neoforged.fml.loading.StubLoader
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class BedrockAnimationTest {
    private fun id(path: String) = ResourceLocation.fromNamespaceAndPath("animtest", path)

    /** Starts the client (the mod's entry registers the loader) and reloads the resources. */
    private fun reload(): Minecraft = StubLoader.startClient().also { it.reloadResourcePacks() }

    private fun library() = BedrockLoader.getAnimationLibrary(id("creature"))!!

    @Test
    fun `a reload loads models and libraries under stripped ids and outdates the old libraries`() {
        val mc = reload()
        val bones = mutableListOf<String>()
        BedrockLoader.models[id("creature")]!!.forEachBone { name, _ -> bones += name }
        assertEquals(setOf("body", "head"), bones.toSet())
        val old = library()
        assertNotSame(old, library())
        mc.reloadResourcePacks()
        assertTrue(old.isOutdated)
        assertFalse(library().isOutdated)
    }

    @Test
    fun `parse reads length, loop types, channels and easings`() {
        reload()
        val walk = library().getAnim("walk")!!
        val idle = library().getAnim("idle")!!
        assertEquals(25, walk.length)
        assertEquals(1, walk.loopType)
        assertEquals(2, idle.loopType)
        assertEquals(0, BedrockAnimation.parse(JsonParser.parseString("""{"animation_length": 1, "loop": false}""").asJsonObject).loopType)
        fun at(anim: BedrockAnimation, bone: String, tick: Float) = anim.bones!!.keyframeData[bone]!!.get(tick)
        assertEquals(Vector3f(0.5f, 1f, 0f), at(walk, "body", 5f)["p"])
        assertEquals(Vector3f(0f), at(walk, "body", 5f)["r"])
        assertEquals(Vector3f(90f, 0f, 0f), at(walk, "body", 10f)["r"])
        assertEquals(Vector3f(0f), at(walk, "head", 5f)["r"])
        assertEquals(Vector3f(1f), at(walk, "head", 5f)["s"])
        assertEquals(Vector3f(0f, 30f, 0f), at(idle, "head", 5f)["r"])
    }

    @Test
    fun `the player poses bones, switches and blends with a controller, and restarts on reload`() {
        val mc = reload()
        val model = BedrockLoader.models[id("creature")]!!
        val body = model.root.getChild("body")
        val player = BedrockAnimationPlayer(library())
        player.setAnimation("walk")
        player.play(true)
        repeat(5) { player.tick() }
        player.applyTo(model, 0f)
        assertEquals(0.5f, body.x)
        assertEquals(-1f, body.y)
        player.pause()
        player.tick()
        player.applyTo(model, 0.5f)
        assertEquals(0.5f, body.x)

        fun state(animation: String) = BedrockAnimationControllerState(5, hashMapOf(), hashMapOf(), null, null)
            .also { it.animation = animation }
        val controller = BedrockAnimationController("walking", mapOf("walking" to state("walk"), "idling" to state("idle")))
        controller.tick()
        player.controller = controller
        player.play()
        controller.currentStateName = "idling"
        repeat(2) { player.tick() }
        // idle (0, 1, 0) mixed with a quarter ((5 + 0) / 20) of walk at tick 6, (0.6, 1.2, 0)
        player.applyTo(model, 0f)
        assertEquals(0.15f, body.x, 1e-5f)
        assertEquals(-1.05f, body.y, 1e-5f)

        mc.reloadResourcePacks()
        player.tick()
        assertEquals(1 / 20f, player.getTime(0f))
    }

    @Test
    fun `a file with a bad keyframe fails to parse and is skipped`() {
        reload()
        assertNull(BedrockLoader.getAnimationLibrary(id("broken")))
    }

    @Test
    fun `a library without animations fails to parse`() {
        assertThrows<NullPointerException> { BedrockAnimationLibrary.parse(JsonObject(), id("empty")) }
    }

    @Test
    fun `an unknown animation name is refused`() {
        reload()
        val error = assertThrows<RuntimeException> { BedrockAnimationPlayer(library()).setAnimation("run") }
        assertTrue("'run'" in error.message!!)
    }
}
