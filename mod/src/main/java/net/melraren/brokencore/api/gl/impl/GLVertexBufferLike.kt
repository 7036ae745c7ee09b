package net.melraren.brokencore.api.gl.impl

import net.melraren.brokencore.api.gl.GLShaderProgram

/**
 * Geometry that can be drawn with a shader program.
 */
interface GLVertexBufferLike {
    /**
     * GLVertexBuffer binds the shader program itself before drawing.
     */
    fun drawWith(shader: GLShaderProgram)
}
