/*
 * Wraps one GL program. The constructor attaches both shaders, binds each attribute name to its
 * list index, links, and then detaches the shaders. Every setter first calls use(), so it works
 * whichever program was current before, and it looks up the uniform location through a per-name
 * cache. Vector arrays are flattened into primitive arrays, and matrices are written into reused
 * fixed-size arrays. delete() frees the program and both shaders.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLTextureType
import net.melraren.brokencore.api.gl.impl.GLObject
import net.melraren.brokencore.api.gl.impl.TextureLike
import org.joml.Matrix2f
import org.joml.Matrix3f
import org.joml.Matrix4f
import org.joml.Vector2f
import org.joml.Vector2i
import org.joml.Vector3f
import org.joml.Vector3i
import org.joml.Vector4f
import org.joml.Vector4i
import org.lwjgl.opengl.GL20

/**
 * Links a vertex and fragment shader into one program and caches uniform locations by name; the
 * optional storage buffers are kept as given and not used here.
 */
class GLShaderProgram(
    val vertexShader: GLShader,
    val fragmentShader: GLShader,
    val attribNames: List<String> = listOf(),
    vararg val storageBuffers: GLShaderStorageBuffer,
) : GLObject {

    /**
     * The program is created during construction, so a GL context must be current when the object
     * is built.
     */
    val id: Int = GL20.glCreateProgram()

    /**
     * Maps each uniform name to the location GL returned for it. A name with no active uniform
     * gets -1, and that value is cached too; GL silently ignores uniform calls at location -1.
     */
    private val uniformCache = HashMap<String, Int>()

    // Reused scratch buffers for matrix uploads
    private val mat2Buf = FloatArray(4)
    /**
     * The sizes are the element counts (2x2 = 4, 3x3 = 9, 4x4 = 16). JOML's get(FloatArray) fills
     * them in column-major order and returns the same array.
     */
    private val mat3Buf = FloatArray(9)
    private val mat4Buf = FloatArray(16)

    init {
        GL20.glAttachShader(id, vertexShader.id)
        GL20.glAttachShader(id, fragmentShader.id)
        // Bindings only take effect at link time, so they must come before glLinkProgram. For
        // example, listOf("pos", "uv") puts pos at location 0 and uv at location 1.
        attribNames.forEachIndexed { i, n -> GL20.glBindAttribLocation(id, i, n) }

        GL20.glLinkProgram(id)

        // A failed link throws with the GL info log; the program is deleted first, which detaches
        // its shaders.
        if (GL20.glGetProgrami(id, GL20.GL_LINK_STATUS) == 0) {
            val log = GL20.glGetProgramInfoLog(id)
            GL20.glDeleteProgram(id)
            throw RuntimeException("Error linking GL program: $log")
        }

        // After a successful link the program keeps its executable, so the shaders can be detached
        // and later deleted on their own.
        GL20.glDetachShader(id, vertexShader.id)
        GL20.glDetachShader(id, fragmentShader.id)
    }

    /**
     * The first lookup of a name queries GL and later lookups read the map. The cache is never
     * cleared, which matches id never changing.
     */
    private fun loc(name: String): Int = uniformCache.getOrPut(name) { GL20.glGetUniformLocation(id, name) }

    /**
     * This takes both shaders down with the program, so a GLShader passed to two programs is
     * deleted when the first of them is deleted.
     */
    override fun delete() {
        GL20.glDeleteProgram(id)
        vertexShader.delete()
        fragmentShader.delete()
    }

    /**
     * GLSL bool uniforms are set through the int call, using 1 for true and 0 for false.
     */
    fun setBool(name: String, value: Boolean) {
        use()
        GL20.glUniform1i(loc(name), if (value) 1 else 0)
    }

    fun setFloat(name: String, value: Float) {
        use()
        GL20.glUniform1f(loc(name), value)
    }

    fun setVec2(name: String, value: Vector2f) {
        use()
        GL20.glUniform2f(loc(name), value.x, value.y)
    }

    fun setVec3(name: String, value: Vector3f) {
        use()
        GL20.glUniform3f(loc(name), value.x, value.y, value.z)
    }

    fun setVec4(name: String, value: Vector4f) {
        use()
        GL20.glUniform4f(loc(name), value.x, value.y, value.z, value.w)
    }

    fun setVec2(name: String, x: Float, y: Float) {
        use()
        GL20.glUniform2f(loc(name), x, y)
    }

    fun setVec3(name: String, x: Float, y: Float, z: Float) {
        use()
        GL20.glUniform3f(loc(name), x, y, z)
    }

    fun setVec4(name: String, x: Float, y: Float, z: Float, w: Float) {
        use()
        GL20.glUniform4f(loc(name), x, y, z, w)
    }

    /**
     * LWJGL takes the uniform count from the array length.
     */
    fun setFloatArray(name: String, floats: FloatArray) {
        use()
        GL20.glUniform1fv(loc(name), floats)
    }

    /**
     * The vectors are flattened in order; for example, (1,2) and (3,4) become [1,2,3,4], which
     * LWJGL sends as a count of 2.
     */
    fun setVec2Array(name: String, vectors: Array<Vector2f>) {
        use()
        GL20.glUniform2fv(loc(name), toVecFloatArray(*vectors))
    }

    fun setVec3Array(name: String, vectors: Array<Vector3f>) {
        use()
        GL20.glUniform3fv(loc(name), toVecFloatArray(*vectors))
    }

    fun setVec4Array(name: String, vectors: Array<Vector4f>) {
        use()
        GL20.glUniform4fv(loc(name), toVecFloatArray(*vectors))
    }

    /**
     * Transpose defaults to false because JOML's column-major layout already matches GL's default.
     */
    fun setMat2(name: String, mat: Matrix2f, transpose: Boolean = false) {
        use()
        GL20.glUniformMatrix2fv(loc(name), transpose, mat.get(mat2Buf))
    }

    fun setMat3(name: String, mat: Matrix3f, transpose: Boolean = false) {
        use()
        GL20.glUniformMatrix3fv(loc(name), transpose, mat.get(mat3Buf))
    }

    fun setMat4(name: String, mat: Matrix4f, transpose: Boolean = false) {
        use()
        GL20.glUniformMatrix4fv(loc(name), transpose, mat.get(mat4Buf))
    }

    fun setInt(name: String, value: Int) {
        use()
        GL20.glUniform1i(loc(name), value)
    }

    fun setVec2i(name: String, value: Vector2i) {
        use()
        GL20.glUniform2i(loc(name), value.x, value.y)
    }

    fun setVec3i(name: String, value: Vector3i) {
        use()
        GL20.glUniform3i(loc(name), value.x, value.y, value.z)
    }

    fun setVec4i(name: String, value: Vector4i) {
        use()
        GL20.glUniform4i(loc(name), value.x, value.y, value.z, value.w)
    }

    fun setVec2i(name: String, x: Int, y: Int) {
        use()
        GL20.glUniform2i(loc(name), x, y)
    }

    fun setVec3i(name: String, x: Int, y: Int, z: Int) {
        use()
        GL20.glUniform3i(loc(name), x, y, z)
    }

    fun setVec4i(name: String, x: Int, y: Int, z: Int, w: Int) {
        use()
        GL20.glUniform4i(loc(name), x, y, z, w)
    }

    /**
     * Like the float variant, the count comes from the array length.
     */
    fun setIntArray(name: String, ints: IntArray) {
        use()
        GL20.glUniform1iv(loc(name), ints)
    }

    fun setVec2iArray(name: String, vectors: Array<Vector2i>) {
        use()
        GL20.glUniform2iv(loc(name), toVecIntArray(*vectors))
    }

    fun setVec3iArray(name: String, vectors: Array<Vector3i>) {
        use()
        GL20.glUniform3iv(loc(name), toVecIntArray(*vectors))
    }

    fun setVec4iArray(name: String, vectors: Array<Vector4i>) {
        use()
        GL20.glUniform4iv(loc(name), toVecIntArray(*vectors))
    }

    /**
     * The texture is bound on the given unit and the sampler is told that unit number. For
     * example, unit 2 activates GL_TEXTURE0 + 2 and sets the uniform to 2. That unit remains
     * active afterwards.
     */
    fun setSampler(name: String, texture: GLTexture, unit: Int = 0) {
        use()
        GL20.glActiveTexture(GL20.GL_TEXTURE0 + unit)
        GL20.glBindTexture(texture.type.glType, texture.id)
        GL20.glUniform1i(loc(name), unit)
    }

    /**
     * This does the same for any TextureLike, with the bind target taken from the explicit type
     * instead of from the texture.
     */
    fun setSampler(name: String, type: GLTextureType, texture: TextureLike, unit: Int = 0) {
        use()
        GL20.glActiveTexture(GL20.GL_TEXTURE0 + unit)
        GL20.glBindTexture(type.glType, texture.glId)
        GL20.glUniform1i(loc(name), unit)
    }

    /**
     * The parameter is typed Any so one helper serves all three vector sizes. The typed callers
     * never reach the else branch. Components are collected boxed and then unboxed, and empty
     * input yields an empty array.
     */
    private fun toVecFloatArray(vararg vals: Any): FloatArray {
        val lst = ArrayList<Float>()
        vals.forEach {
            when (it) {
                is Vector2f -> { lst.add(it.x); lst.add(it.y) }
                is Vector3f -> { lst.add(it.x); lst.add(it.y); lst.add(it.z) }
                is Vector4f -> { lst.add(it.x); lst.add(it.y); lst.add(it.z); lst.add(it.w) }
                else -> throw RuntimeException("this should never happen")
            }
        }
        return lst.toFloatArray()
    }

    /**
     * This is the integer counterpart of toVecFloatArray, with the same ordering and empty-input
     * behaviour.
     */
    private fun toVecIntArray(vararg vals: Any): IntArray {
        val lst = ArrayList<Int>()
        vals.forEach {
            when (it) {
                is Vector2i -> { lst.add(it.x); lst.add(it.y) }
                is Vector3i -> { lst.add(it.x); lst.add(it.y); lst.add(it.z) }
                is Vector4i -> { lst.add(it.x); lst.add(it.y); lst.add(it.z); lst.add(it.w) }
                else -> throw RuntimeException("this should never happen")
            }
        }
        return lst.toIntArray()
    }

    /**
     * The program stays current after this returns, including after every setter.
     */
    fun use() {
        GL20.glUseProgram(id)
    }
}
