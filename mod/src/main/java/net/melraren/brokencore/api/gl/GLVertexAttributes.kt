/*
 * Describes an interleaved vertex layout. It totals the element count and byte stride over all
 * attributes, then configures them in order, passing each returned offset to the next.
 */
package net.melraren.brokencore.api.gl

class GLVertexAttributes(val attributes: Array<GLVertexAttribute>) {

    val vertexSize: Int
    val stride: Int

    init {
        var i = 0
        attributes.forEach { i += it.elements }
        vertexSize = i
        i = 0
        // For example, a 3-element and a 2-element attribute whose type size is 4 give a
        // vertexSize of 5 and a stride of 20.
        attributes.forEach { i += it.elements * it.type.size }
        stride = i
    }

    fun apply() {
        var currentOffset = 0L
        // Each attribute receives its array index and the running offset. The value it returns
        // becomes the offset for the next attribute.
        for (i in attributes.indices) {
            val attr = attributes[i]
            currentOffset = attr.apply(i, currentOffset, stride)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GLVertexAttributes

        // Equality and hashing compare attributes by content, not by array identity.
        if (vertexSize != other.vertexSize) return false
        if (stride != other.stride) return false
        if (!attributes.contentEquals(other.attributes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = vertexSize
        result = 31 * result + stride
        result = 31 * result + attributes.contentHashCode()
        return result
    }
}
