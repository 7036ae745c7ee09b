/*
 * Maps the two texture magnification filters to their GL constants.
 */
package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL11

enum class GLMagFilter(val glType: Int) {
    NEAREST(GL11.GL_NEAREST),
    LINEAR(GL11.GL_LINEAR),
}
