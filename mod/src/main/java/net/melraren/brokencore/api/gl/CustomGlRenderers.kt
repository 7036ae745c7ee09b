/*
 * Holds a shared list of render callbacks; each render() call reads the world model matrix and the
 * projection matrix once, then passes both to every registered callback in list order.
 */
package net.melraren.brokencore.api.gl

import kotlin.jvm.JvmStatic
import net.melraren.brokencore.api.client.util.ClientMixinBridge
import net.melraren.brokencore.api.dsl.ClientUtil
import net.melraren.brokencore.api.dsl.RenderingUtil
import net.melraren.brokencore.api.util.Side
import net.melraren.brokencore.api.util.SideOnly
import org.joml.Matrix4f

@SideOnly(Side.CLIENT)
object CustomGlRenderers {
    val renderers = mutableListOf<(Matrix4f, Matrix4f) -> Unit>()

    @JvmStatic
    fun render() {
        val posMat = ClientMixinBridge.getWorldModelMatrix(ClientUtil.getMC())
        val projMat = RenderingUtil.getProjectionMatrix(ClientUtil.getMC())

        renderers.forEach {
            it.invoke(posMat, projMat)
        }
    }
}
