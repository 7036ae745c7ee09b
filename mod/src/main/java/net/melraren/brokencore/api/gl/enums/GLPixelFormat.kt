package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL11
import org.lwjgl.opengl.GL30

/**
 * Base pixel formats; each one serves as both the internal and the upload format of a texture.
 */
enum class GLPixelFormat(val glType: Int) {
    /**
     * These formats are unsized, so GL picks the bit depth per channel.
     */
    RED(GL11.GL_RED),
    RG(GL30.GL_RG),
    RGB(GL11.GL_RGB),
    RGBA(GL11.GL_RGBA),
}
