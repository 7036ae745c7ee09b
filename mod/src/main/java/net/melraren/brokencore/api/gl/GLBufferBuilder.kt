/*
 * Collects vertex data into a growable float array and hands it off as a GLVertexBuffer. The param
 * overloads write each value straight into buffer and also record it in the current vertex list;
 * addAll copies raw floats into buffer only. next() accepts a vertex only when it holds exactly
 * format.vertexSize floats, and it records a sequential index. build() copies the written parts of
 * both arrays into a new GLVertexBuffer and resets all state, so one builder can be reused for
 * successive meshes.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLDrawMode
import org.joml.Matrix4f
import org.joml.Vector2f
import org.joml.Vector3f
import org.joml.Vector4f

class GLBufferBuilder(val format: GLVertexAttributes) {

    companion object {
        const val DEFAULT_BUFFER_SIZE = 4096
    }

    /**
     * Values of the vertex being built; only its size is used, by isFilled and by the exception
     * message, and next() and build() clear it.
     */
    private val currentVertex = mutableListOf<Float>()
    private val vertexSize = format.vertexSize

    /**
     * Starts with room for DEFAULT_BUFFER_SIZE vertexes, e.g. 8 * 4096 = 32768 floats for an
     * 8-float format; growth replaces the array rather than extending it.
     */
    var buffer: FloatArray = FloatArray(format.vertexSize * DEFAULT_BUFFER_SIZE)
    var indexes: IntArray = IntArray(DEFAULT_BUFFER_SIZE)

    private class GLBufferBuilderFormatException(private val builder: GLBufferBuilder) : RuntimeException() {
        override val message: String
            get() {
                return if (builder.currentVertex.size > builder.vertexSize) {
                    "Vertex has too many elements"
                } else {
                    "Vertex is missing elements"
                }
            }
    }

    /**
     * currentIndex is the next free float slot, currentVertexIndex the number of finished
     * vertexes, and currentBufferSize the multiple of the base size now allocated.
     */
    private var currentIndex = 0
    private var currentVertexIndex = 0
    private var currentBufferSize = 1

    val isFilled: Boolean
        get() = currentVertex.size == vertexSize


    /**
     * Grows both arrays by one base size once currentIndex reaches the last slot; for an 8-float
     * format, 32768 floats become 65536 and 4096 indexes become 8192.
     */
    private fun checkBuffer() {
        if (currentIndex >= buffer.size - 1) {
            currentBufferSize++
            val newBuff = FloatArray(format.vertexSize * DEFAULT_BUFFER_SIZE * currentBufferSize)
            val newIndex = IntArray(DEFAULT_BUFFER_SIZE * currentBufferSize)

            System.arraycopy(buffer, 0, newBuff, 0, buffer.size)
            System.arraycopy(indexes, 0, newIndex, 0, indexes.size)

            buffer = newBuff
            indexes = newIndex
        }
    }

    // Integer values are stored bit-for-bit in the float buffer
    fun param(a: Byte): GLBufferBuilder {
        checkBuffer()
        // The byte is sign-extended to Int before its bits are reused, so -1 is stored with all 32
        // bits set.
        currentVertex.add(Float.fromBits(a.toInt()))
        buffer[currentIndex] = Float.fromBits(a.toInt())
        currentIndex++

        return this
    }

    fun param(a: Int): GLBufferBuilder {
        checkBuffer()
        currentVertex.add(Float.fromBits(a))
        buffer[currentIndex] = Float.fromBits(a)
        currentIndex++

        return this
    }

    fun param(a: Float): GLBufferBuilder {
        checkBuffer()
        currentVertex.add(a)
        buffer[currentIndex] = a
        currentIndex++

        return this
    }

    /**
     * Each wider overload calls the overload one float shorter, then checks capacity again before
     * appending its last value.
     */
    fun param(a: Float, b: Float): GLBufferBuilder {
        this.param(a)
        checkBuffer()
        currentVertex.add(b)
        buffer[currentIndex] = b
        currentIndex++

        return this
    }

    fun param(vec: Vector2f): GLBufferBuilder {
        return this.param(vec.x, vec.y)
    }

    fun param(a: Float, b: Float, c: Float): GLBufferBuilder {
        this.param(a, b)
        checkBuffer()
        currentVertex.add(c)
        buffer[currentIndex] = c
        currentIndex++

        return this
    }

    fun param(mat: Matrix4f, a: Float, b: Float, c: Float): GLBufferBuilder {
        return this.param(mat, Vector3f(a, b, c))
    }

    fun param(vec: Vector3f): GLBufferBuilder {
        return this.param(vec.x, vec.y, vec.z)
    }

    fun param(mat: Matrix4f, vec: Vector3f): GLBufferBuilder {
        // Transforms a copy, so the caller's vector stays unchanged; as a position, it also picks
        // up the matrix translation.
        return this.param(mat.transformPosition(Vector3f(vec)))
    }

    fun param(a: Float, b: Float, c: Float, d: Float): GLBufferBuilder {
        this.param(a, b, c)
        checkBuffer()
        currentVertex.add(d)
        buffer[currentIndex] = d
        currentIndex++

        return this
    }

    fun param(vec: Vector4f): GLBufferBuilder {
        return this.param(vec.x, vec.y, vec.z, vec.w)
    }

    fun addAll(array: FloatArray): GLBufferBuilder {
        // currentBufferSize rises by array.size and the new length uses currentBufferSize +
        // array.size; adding 10 floats at size 1 gives 1 + 10 + 10 = 21 base sizes.
        if (currentIndex + array.size >= buffer.size - 1) {
            currentBufferSize += array.size
            val newBuff =
                FloatArray(format.vertexSize * DEFAULT_BUFFER_SIZE * (currentBufferSize + array.size))
            val newIndex = IntArray(DEFAULT_BUFFER_SIZE * (currentBufferSize + array.size))

            System.arraycopy(buffer, 0, newBuff, 0, buffer.size)
            System.arraycopy(indexes, 0, newIndex, 0, indexes.size)

            buffer = newBuff
            indexes = newIndex
        }

        // These floats are not added to currentVertex, so next() does not count them.
        System.arraycopy(array, 0, buffer, currentIndex, array.size)
        currentIndex += array.size

        return this
    }

    /**
     * The stored index equals the vertex's position, so indexes reads 0, 1, 2 and so on; a short
     * or overlong vertex throws instead.
     */
    fun next(): GLBufferBuilder {
        if (this.isFilled) {
            indexes[currentVertexIndex] = currentVertexIndex
            currentVertexIndex++
            currentVertex.clear()
        } else {
            throw GLBufferBuilderFormatException(this)
        }

        return this
    }

    /**
     * sliceArray copies only the written ranges, so the result does not share the arrays that are
     * reset below.
     */
    fun build(drawMode: GLDrawMode): GLVertexBuffer {
        val vertexBuffer = GLVertexBuffer(
            incomingVertexes = buffer.sliceArray(0 until currentIndex),
            incomingIndexes = indexes.sliceArray(0 until currentVertexIndex),
            vertexFormat = format,
            drawMode = drawMode,
        )

        // Any partly built vertex is dropped, and the builder returns to base-size arrays.
        currentBufferSize = 1
        currentVertexIndex = 0
        currentIndex = 0

        buffer = FloatArray(format.vertexSize * DEFAULT_BUFFER_SIZE)
        indexes = IntArray(DEFAULT_BUFFER_SIZE)
        currentVertex.clear()

        return vertexBuffer
    }

}
