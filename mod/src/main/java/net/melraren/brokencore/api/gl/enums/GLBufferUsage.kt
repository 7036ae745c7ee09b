package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL15

/**
 * Usage hints for buffer data: how often it is written and who reads it.
 */
enum class GLBufferUsage(val glType: Int) {
    /**
     * DRAW means the application writes and GL reads; READ means GL writes and the application
     * reads.
     */
    STATIC_DRAW(GL15.GL_STATIC_DRAW),
    DYNAMIC_DRAW(GL15.GL_DYNAMIC_DRAW),
    STREAM_DRAW(GL15.GL_STREAM_DRAW),
    STATIC_READ(GL15.GL_STATIC_READ),
    DYNAMIC_READ(GL15.GL_DYNAMIC_READ),
    STREAM_READ(GL15.GL_STREAM_READ),
}
