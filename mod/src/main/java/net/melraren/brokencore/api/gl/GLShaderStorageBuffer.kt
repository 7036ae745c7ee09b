package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLBufferUsage
import net.melraren.brokencore.api.gl.impl.GLObject
import org.lwjgl.opengl.GL15
import org.lwjgl.opengl.GL30
import org.lwjgl.opengl.GL43

/**
 * A shader storage buffer bound to the indexed binding point `binding`, matching a shader's
 * `layout(std430, binding = N) buffer` block.
 */
class GLShaderStorageBuffer(
    val binding: Int,
    val usage: GLBufferUsage = GLBufferUsage.DYNAMIC_DRAW,
) : GLObject {
    val id: Int = GL15.glGenBuffers()

    /**
     * Replaces the whole buffer contents; the data must already follow the block's std430 layout.
     */
    fun upload(data: FloatArray) {
        GL15.glBindBuffer(GL43.GL_SHADER_STORAGE_BUFFER, id)
        GL15.glBufferData(GL43.GL_SHADER_STORAGE_BUFFER, data, usage.glType)
        // Unbinding the generic target leaves the indexed binding from bind() in place, so upload
        // and bind can run in either order.
        GL15.glBindBuffer(GL43.GL_SHADER_STORAGE_BUFFER, 0)
    }

    fun bind() {
        // glBindBufferBase also sets the generic binding to this buffer.
        GL30.glBindBufferBase(GL43.GL_SHADER_STORAGE_BUFFER, binding, id)
    }

    override fun delete() {
        GL15.glDeleteBuffers(id)
    }
}
