/*
 * Checks that a registered custom renderer is called once per level frame with a model matrix that
 * puts the camera at the origin and a projection that centres the point straight ahead.
 */
package net.melraren.brokencore.api.gl

import net.minecraft.client.DeltaTracker
import net.minecraft.world.phys.Vec3
import net.neoforged.fml.loading.StubLoader
import org.joml.Matrix4f
import org.joml.Vector3f
import org.joml.Vector4f
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class CustomGlRenderersTest {
    @Test
    fun everyLevelFrameCallsRenderersWithWorldModelAndProjectionMatrices() {
        val mc = StubLoader.startClient()
        mc.gameRenderer.mainCamera.setPosition(Vec3(10.0, 70.0, -5.0))
        mc.gameRenderer.mainCamera.setRotation(90f, 0f) // facing west (-X)
        val calls = mutableListOf<Pair<Matrix4f, Matrix4f>>()
        // Stores copies, so later changes to the passed matrices can't alter what was recorded.
        CustomGlRenderers.renderers += { model, projection -> calls += Matrix4f(model) to Matrix4f(projection) }

        repeat(2) { mc.gameRenderer.renderLevel(DeltaTracker.ONE) }

        assertEquals(2, calls.size)
        val (model, projection) = calls[0]
        // The camera is the view origin, and the block ahead of it projects onto the screen's centre, in front.
        assertEquals(0f, model.transformPosition(Vector3f(10f, 70f, -5f)).length(), 1e-4f)
        // (9, 70, -5) is one block along -X from the camera; the vector is multiplied by model
        // first, then by projection.
        val clip = Vector4f(9f, 70f, -5f, 1f).mul(model).mul(projection)
        assertEquals(0f, clip.x / clip.w, 1e-4f)
        assertEquals(0f, clip.y / clip.w, 1e-4f)
        // A positive w puts the point in front of the camera, not behind it.
        assertTrue(clip.w > 0f)
    }
}
