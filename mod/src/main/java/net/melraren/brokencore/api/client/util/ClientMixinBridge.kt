package net.melraren.brokencore.api.client.util

import com.mojang.blaze3d.systems.RenderSystem
import net.minecraft.client.Minecraft
import org.joml.Matrix4f

object ClientMixinBridge {
    /**
     * Maps world coordinates to view space for the frame being rendered: the level render's
     * model-view matrix (the camera rotation) applied after moving the camera position to the origin.
     */
    @JvmStatic
    fun getWorldModelMatrix(mc: Minecraft): Matrix4f {
        // The camera position is in world coordinates and is narrowed from double to float for the
        // matrix.
        val cam = mc.gameRenderer.mainCamera.position
        // The model-view matrix is copied first, so the translate leaves the render system's own
        // matrix unchanged.
        return Matrix4f(RenderSystem.getModelViewMatrix())
            .translate(-cam.x.toFloat(), -cam.y.toFloat(), -cam.z.toFloat())
    }
}
