package net.melraren.brokencore.api.gl

/**
 * A vertex layout with a builder for meshes in it; the objects in GLVertexFormats add the typed
 * element calls.
 */
abstract class GLVertexFormat(vararg attributes: GLVertexAttribute) {
    /**
     * The spread copies the vararg into a new array.
     */
    val attributes = GLVertexAttributes(arrayOf(*attributes))

    /**
     * The builder of the mesh being written; null until the first begin().
     */
    var bufferBuilder: GLBufferBuilder? = null

    /**
     * Starts a new mesh with a fresh builder, dropping anything written since the last build.
     */
    fun init() {
        bufferBuilder = GLBufferBuilder(attributes)
    }

    abstract fun begin(): GLVertexFormat
}
