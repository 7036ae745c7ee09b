package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLDataType
import org.lwjgl.opengl.GL20
import org.lwjgl.opengl.GL30

/**
 * One vertex attribute: `elements` components of `type`.
 */
data class GLVertexAttribute(val type: GLDataType, val elements: Int) {
    /**
     * Enables this attribute at location `index`, reading from `offset` bytes into each `stride`-byte
     * vertex of the bound array buffer, and returns the offset where the next attribute starts.
     * Integer types stay integers in the shader; floats go through the float pointer.
     */
    fun apply(index: Int, offset: Long, stride: Int): Long {
        GL20.glEnableVertexAttribArray(index)
        when (type) {
            // DOUBLE also goes through the float pointer, so the shader receives it converted to
            // float.
            GLDataType.FLOAT, GLDataType.DOUBLE ->
                GL20.glVertexAttribPointer(index, elements, type.glType, false, stride, offset)
            else -> GL30.glVertexAttribIPointer(index, elements, type.glType, stride, offset)
        }
        // The result is the offset plus this attribute's byte size, e.g. three FLOATs at offset 0
        // return 12.
        return offset + elements * type.size
    }
}
