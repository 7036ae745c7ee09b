package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLTextureType
import net.melraren.brokencore.api.gl.impl.GLObject
import org.lwjgl.opengl.GL11

/**
 * A GL texture name and the target it binds to; a new texture name unless an existing one is given.
 */
class GLTexture(val type: GLTextureType, val id: Int = GL11.glGenTextures()) : GLObject {
    /**
     * This frees the name even when it was passed in rather than generated here.
     */
    override fun delete() {
        GL11.glDeleteTextures(id)
    }
}
