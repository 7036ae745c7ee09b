package net.melraren.brokencore.api.dsl

import com.mojang.blaze3d.systems.RenderSystem
import net.minecraft.client.Minecraft
import org.joml.Matrix4f

/**
 * The mc argument is unused; the matrix is taken from RenderSystem's current state.
 */
object RenderingUtil {
    /**
     * The projection matrix of the frame being rendered, as the game's renderer set it for the
     * level; a copy, so callers may change it.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun getProjectionMatrix(mc: Minecraft): Matrix4f = Matrix4f(RenderSystem.getProjectionMatrix())
}
