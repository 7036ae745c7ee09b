/*
 * Each target's constant is taken from the GL version class that first defines it.
 */
package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL11
import org.lwjgl.opengl.GL12
import org.lwjgl.opengl.GL13
import org.lwjgl.opengl.GL30

/**
 * Texture binding targets.
 */
enum class GLTextureType(val glType: Int) {
    TEXTURE_1D(GL11.GL_TEXTURE_1D),
    TEXTURE_2D(GL11.GL_TEXTURE_2D),
    TEXTURE_3D(GL12.GL_TEXTURE_3D),
    /**
     * Array textures need GL 3.0, the highest version among these targets.
     */
    TEXTURE_2D_ARRAY(GL30.GL_TEXTURE_2D_ARRAY),
    TEXTURE_CUBE_MAP(GL13.GL_TEXTURE_CUBE_MAP),
}
