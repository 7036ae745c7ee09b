/*
 * Builds indexed geometry. The constructor generates a VAO and two buffers, uploads the vertex
 * floats and int indices with the chosen usage while that VAO is bound, and then applies the
 * attribute layout. drawWith binds a program and the VAO and draws every index.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLBufferUsage
import net.melraren.brokencore.api.gl.enums.GLDrawMode
import net.melraren.brokencore.api.gl.impl.GLObject
import net.melraren.brokencore.api.gl.impl.GLVertexBufferLike
import org.lwjgl.opengl.GL45

/**
 * Uploads vertices and indices once into a new VAO, VBO and EBO; optimize is not read.
 */
class GLVertexBuffer(
    incomingVertexes: FloatArray,
    incomingIndexes: IntArray,
    vertexFormat: GLVertexAttributes,
    val drawMode: GLDrawMode = GLDrawMode.TRIANGLES,
    optimize: Boolean = true,
    val usage: GLBufferUsage = GLBufferUsage.STATIC_DRAW
) : GLObject, GLVertexBufferLike {

    val vaoId: Int = GL45.glGenVertexArrays()
    val vboId: Int = GL45.glGenBuffers()
    val eboId: Int = GL45.glGenBuffers()
    val indexCount: Int = incomingIndexes.size

    init {
        // The VAO is bound first so that the element buffer binding and the attribute setup are
        // recorded in it. It stays bound after construction.
        GL45.glBindVertexArray(vaoId)

        GL45.glBindBuffer(GL45.GL_ARRAY_BUFFER, vboId)
        GL45.glBufferData(GL45.GL_ARRAY_BUFFER, incomingVertexes, usage.glType)

        // The element buffer binding is stored in the bound VAO, which is why drawWith only needs
        // to bind the VAO.
        GL45.glBindBuffer(GL45.GL_ELEMENT_ARRAY_BUFFER, eboId)
        GL45.glBufferData(GL45.GL_ELEMENT_ARRAY_BUFFER, incomingIndexes, usage.glType)

        // This is called while the VAO and the vertex buffer are both still bound.
        vertexFormat.apply()
    }

    override fun drawWith(shader: GLShaderProgram) {
        shader.use()
        GL45.glBindVertexArray(vaoId)
        // The index count is fixed at construction. Offset 0 starts at the first index, and
        // indices are read as unsigned ints, matching the IntArray upload.
        GL45.glDrawElements(drawMode.glType, indexCount, GL45.GL_UNSIGNED_INT, 0L)
    }

    override fun delete() {
        GL45.glDeleteVertexArrays(vaoId)
        GL45.glDeleteBuffers(vboId)
        GL45.glDeleteBuffers(eboId)
    }
}
