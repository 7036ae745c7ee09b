/*
 * Tests the Bedrock animation pipeline. The loader, which the mod's client setup starts, reads
 * models and animation libraries on each resource reload and parses keyframes, loop types and
 * easings. The player and the controller then pose model parts from a library. Most tests first
 * start the stub client and reload, so lookups find the test resources under the animtest
 * namespace.
 */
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

    /**
     * Looks the library up on every call, so after a reload it returns the newest one; the
     * non-null assertion fails the test if the creature file did not load.
     */
    private fun library() = BedrockLoader.getAnimationLibrary(id("creature"))!!

    @Test
    fun `a reload loads models and libraries under stripped ids and outdates the old libraries`() {
        val mc = reload()
        val bones = mutableListOf<String>()
        // Collects bone names into a set, so visit order and repeats do not matter.
        BedrockLoader.models[id("creature")]!!.forEachBone { name, _ -> bones += name }
        assertEquals(setOf("body", "head"), bones.toSet())
        val old = library()
        // Each lookup hands out a distinct library object, yet only the reload below marks the
        // earlier one outdated.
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
        // An explicit false loop gives loop type 0.
        assertEquals(0, BedrockAnimation.parse(JsonParser.parseString("""{"animation_length": 1, "loop": false}""").asJsonObject).loopType)
        // Reads the channel values of one bone at a tick, keyed by channel name.
        fun at(anim: BedrockAnimation, bone: String, tick: Float) = anim.bones!!.keyframeData[bone]!!.get(tick)
        assertEquals(Vector3f(0.5f, 1f, 0f), at(walk, "body", 5f)["p"])
        assertEquals(Vector3f(0f), at(walk, "body", 5f)["r"])
        assertEquals(Vector3f(90f, 0f, 0f), at(walk, "body", 10f)["r"])
        assertEquals(Vector3f(0f), at(walk, "head", 5f)["r"])
        assertEquals(Vector3f(2f), at(walk, "head", 5f)["s"])
        assertEquals(Vector3f(0f, 30f, 0f), at(idle, "head", 5f)["r"])
    }

    @Test
    fun `the player poses bones on their rest pose, replays a non-looping animation and restarts on reload`() {
        val mc = reload()
        val model = BedrockLoader.models[id("creature")]!!
        val body = model.root.getChild("body")
        val head = body.getChild("head")
        val player = BedrockAnimationPlayer(library())
        player.setAnimation("walk")
        player.play(true)
        repeat(5) { player.tick() }
        player.applyTo(model, 0f)
        // walk's (0.5, 1, 0) blocks moved on the rest offset (0, 12, 0) pixels; head keeps its rest pose, scaled by 2
        assertEquals(8f, body.x)
        assertEquals(-4f, body.y)
        assertEquals(-6f, head.y)
        assertEquals(Math.toRadians(-10.0).toFloat(), head.xRot)
        assertEquals(listOf(2f, 2f, 2f), listOf(head.xScale, head.yScale, head.zScale))
        // While paused, a tick and a partial tick of 0.5 leave the pose where it was.
        player.pause()
        player.tick()
        player.applyTo(model, 0.5f)
        assertEquals(8f, body.x)

        player.setAnimation("nod")
        assertEquals(10, player.getTickLength())
        player.play(true)
        // 11 ticks run past nod's 10-tick length, so the second play starts it over.
        repeat(11) { player.tick() }
        player.play()
        repeat(5) { player.tick() }
        player.applyTo(model, 0f)
        // ended and played again: nod's 15 degrees at tick 5 on the head's rest 10
        assertEquals(Math.toRadians(-25.0).toFloat(), head.xRot, 1e-6f)

        val unset = BedrockAnimationPlayer(library())
        mc.reloadResourcePacks()
        player.tick()
        // One tick after the reload the time is 1/20 second, so the player restarted from zero
        // instead of going on from its earlier position.
        assertEquals(1 / 20f, player.getTime(0f))
        // a player with no animation set takes the new library and stays idle
        unset.tick()
        assertFalse(unset.isPlaying)
    }

    @Test
    fun `a controller plays its state's animation from the first tick, ends the blend and starts a switch from the start`() {
        reload()
        val model = BedrockLoader.models[id("creature")]!!
        val body = model.root.getChild("body")
        fun state(animation: String) = BedrockAnimationControllerState(4, hashMapOf(), hashMapOf(), null, null)
            .also { it.animation = animation }
        val controller = BedrockAnimationController("walking", mapOf("walking" to state("walk"), "nodding" to state("nod")))
        val player = BedrockAnimationPlayer(library()).also { it.controller = controller }
        repeat(6) { player.tick() }
        player.applyTo(model, 0f)
        // walk from the first tick: 0.6 blocks at tick 6
        assertEquals(9.6f, body.x, 1e-5f)

        controller.currentStateName = "nodding"
        val weights = List(10) { player.tick(); controller.getTransitionDelta(0f) }
        // The blend weight falls by a quarter each tick over the state's 4 and then stays at 0.
        assertEquals(listOf(1f, 0.75f, 0.5f, 0.25f, 0f, 0f, 0f, 0f, 0f, 0f), weights)
        player.applyTo(model, 0f)
        // nod's end (30 degrees) on the head's rest 10
        assertEquals(Math.toRadians(-40.0).toFloat(), body.getChild("head").xRot, 1e-6f)
    }

    @Test
    fun `a file with a bad keyframe fails to parse and is skipped`() {
        reload()
        // A library that fails to parse is skipped and yields null; the reload still succeeds.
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
        // The error message quotes the unknown name.
        assertTrue("'run'" in error.message!!)
    }
}
