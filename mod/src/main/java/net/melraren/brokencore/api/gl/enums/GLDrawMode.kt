package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL11

/**
 * Primitive modes for drawing a vertex buffer; quads are absent because core profiles have none.
 */
enum class GLDrawMode(val glType: Int) {
    POINTS(GL11.GL_POINTS),
    LINES(GL11.GL_LINES),
    LINE_STRIP(GL11.GL_LINE_STRIP),
    LINE_LOOP(GL11.GL_LINE_LOOP),
    TRIANGLES(GL11.GL_TRIANGLES),
    TRIANGLE_STRIP(GL11.GL_TRIANGLE_STRIP),
    /**
     * Strips and fans share vertices, so one quad needs 4 indices instead of the 6 that TRIANGLES
     * needs.
     */
    TRIANGLE_FAN(GL11.GL_TRIANGLE_FAN),
}
