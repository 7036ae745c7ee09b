package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLShaderType
import net.melraren.brokencore.api.gl.impl.GLObject
import org.lwjgl.opengl.GL20

/**
 * Compiles one shader stage from source on construction; a compile error deletes the shader object
 * and throws with GL's info log.
 */
class GLShader(val type: GLShaderType, val source: String) : GLObject {
    /**
     * The shader name is created before init runs, because Kotlin initializes properties and init
     * blocks in declaration order.
     */
    val id: Int = GL20.glCreateShader(type.glType)

    init {
        GL20.glShaderSource(id, source)
        GL20.glCompileShader(id)

        if (GL20.glGetShaderi(id, GL20.GL_COMPILE_STATUS) == 0) {
            // The log is read before the delete, because deleting the shader discards its info
            // log.
            val log = GL20.glGetShaderInfoLog(id)
            GL20.glDeleteShader(id)
            throw RuntimeException("Error compiling $type shader: $log")
        }
    }

    override fun delete() {
        GL20.glDeleteShader(id)
    }
}
