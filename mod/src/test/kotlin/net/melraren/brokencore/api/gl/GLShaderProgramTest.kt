/*
 * Checks GLShaderProgram's uniform setters and sampler binding by reading each value back from GL,
 * checks that compile and link failures throw with the GL log, and checks that GLShaderLoader
 * expands imports. One client is started for the class.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLShaderType
import net.melraren.brokencore.api.gl.enums.GLTextureType
import net.minecraft.resources.ResourceLocation
import net.neoforged.fml.loading.StubLoader
import org.joml.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.lwjgl.opengl.GL20.*

class GLShaderProgramTest {
    companion object {
        @JvmStatic @BeforeAll fun start() { StubLoader.startClient() }

        /**
         * Writes a constant position; these tests need only a linked program, not visible output.
         */
        const val VERTEX = "#version 150\nvoid main() { gl_Position = vec4(0.0); }"
        /**
         * Every uniform feeds the output because GL drops unused uniforms, and a dropped uniform
         * has no location for the setters or the reads to use.
         */
        const val FRAGMENT = """#version 150
uniform bool b; uniform float f; uniform vec2 v2; uniform vec3 v3; uniform vec4 v4;
uniform float fa[2]; uniform vec2 v2a[2]; uniform vec3 v3a[2]; uniform vec4 v4a[2];
uniform mat2 m2; uniform mat3 m3; uniform mat4 m4;
uniform int i; uniform ivec2 i2; uniform ivec3 i3; uniform ivec4 i4;
uniform int ia[2]; uniform ivec2 i2a[2]; uniform ivec3 i3a[2]; uniform ivec4 i4a[2];
uniform sampler2D s0; uniform sampler2D s1;
out vec4 o;
void main() {
    float x = f + v2.y + v3.z + v4.w + m2[1][1] + m3[2][2] + m4[3][3] + float(i + i2.y + i3.z + i4.w) + (b ? 1.0 : 0.0);
    for (int k = 0; k < 2; k++) x += fa[k] + v2a[k].y + v3a[k].z + v4a[k].w + float(ia[k] + i2a[k].y + i3a[k].z + i4a[k].w);
    o = vec4(x) + texture(s0, vec2(0.0)) + texture(s1, vec2(0.0));
}"""
    }

    @Test
    fun everyUniformSetterAndSamplerReachesTheProgram() {
        val p = GLShaderProgram(GLShader(GLShaderType.VERTEX, VERTEX), GLShader(GLShaderType.FRAGMENT, FRAGMENT))
        // Reads the uniform back from the program and compares its first components.
        fun f(name: String, vararg e: Int) =
            assertEquals(e.map { it.toFloat() }, FloatArray(16).also { glGetUniformfv(p.id, glGetUniformLocation(p.id, name), it) }.take(e.size))
        // Ints reach at most an ivec4, so 4 slots are enough; a bool also reads back as an int.
        fun i(name: String, vararg e: Int) =
            assertEquals(e.toList(), IntArray(4).also { glGetUniformiv(p.id, glGetUniformLocation(p.id, name), it) }.take(e.size))

        p.setBool("b", true); i("b", 1)
        p.setFloat("f", 2f); f("f", 2)
        p.setVec2("v2", Vector2f(1f, 2f)); f("v2", 1, 2)
        p.setVec2("v2", 3f, 4f); f("v2", 3, 4)
        p.setVec3("v3", Vector3f(1f, 2f, 3f)); f("v3", 1, 2, 3)
        p.setVec3("v3", 4f, 5f, 6f); f("v3", 4, 5, 6)
        p.setVec4("v4", Vector4f(1f, 2f, 3f, 4f)); f("v4", 1, 2, 3, 4)
        p.setVec4("v4", 5f, 6f, 7f, 8f); f("v4", 5, 6, 7, 8)
        // Arrays are checked at index 1, so a setter that wrote only the first element would fail.
        p.setFloatArray("fa", floatArrayOf(1f, 2f)); f("fa[1]", 2)
        p.setVec2Array("v2a", arrayOf(Vector2f(), Vector2f(1f, 2f))); f("v2a[1]", 1, 2)
        p.setVec3Array("v3a", arrayOf(Vector3f(), Vector3f(1f, 2f, 3f))); f("v3a[1]", 1, 2, 3)
        p.setVec4Array("v4a", arrayOf(Vector4f(), Vector4f(1f, 2f, 3f, 4f))); f("v4a[1]", 1, 2, 3, 4)
        // Values come back in the order JOML's constructor takes them, column by column.
        p.setMat2("m2", Matrix2f(1f, 2f, 3f, 4f)); f("m2", 1, 2, 3, 4)
        p.setMat3("m3", Matrix3f(1f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, 9f)); f("m3", 1, 2, 3, 4, 5, 6, 7, 8, 9)
        // A mat4 built from a mat3 keeps the 3 by 3 block, pads with zeros and puts 1 in the last
        // corner.
        p.setMat4("m4", Matrix4f(Matrix3f(1f, 2f, 3f, 4f, 5f, 6f, 7f, 8f, 9f))); f("m4", 1, 2, 3, 0, 4, 5, 6, 0, 7, 8, 9, 0, 0, 0, 0, 1)
        p.setInt("i", 7); i("i", 7)
        p.setVec2i("i2", Vector2i(1, 2)); i("i2", 1, 2)
        p.setVec2i("i2", 3, 4); i("i2", 3, 4)
        p.setVec3i("i3", Vector3i(1, 2, 3)); i("i3", 1, 2, 3)
        p.setVec3i("i3", 4, 5, 6); i("i3", 4, 5, 6)
        p.setVec4i("i4", Vector4i(1, 2, 3, 4)); i("i4", 1, 2, 3, 4)
        p.setVec4i("i4", 5, 6, 7, 8); i("i4", 5, 6, 7, 8)
        p.setIntArray("ia", intArrayOf(1, 2)); i("ia[1]", 2)
        p.setVec2iArray("i2a", arrayOf(Vector2i(), Vector2i(1, 2))); i("i2a[1]", 1, 2)
        p.setVec3iArray("i3a", arrayOf(Vector3i(), Vector3i(1, 2, 3))); i("i3a[1]", 1, 2, 3)
        p.setVec4iArray("i4a", arrayOf(Vector4i(), Vector4i(1, 2, 3, 4))); i("i4a[1]", 1, 2, 3, 4)

        val texture = GLTexture(GLTextureType.TEXTURE_2D)
        // setSampler sets the uniform to the unit and leaves the texture bound on the active unit,
        // which the binding query reads.
        p.setSampler("s0", texture, 3)
        i("s0", 3)
        assertEquals(texture.id, glGetInteger(GL_TEXTURE_BINDING_2D))
        val frameBuffer = GLFrameBuffer(1, 1)
        // This overload takes a texture type and binds the framebuffer's texture through its glId.
        p.setSampler("s1", GLTextureType.TEXTURE_2D, frameBuffer, 5)
        i("s1", 5)
        assertEquals(frameBuffer.glId, glGetInteger(GL_TEXTURE_BINDING_2D))
    }

    @Test
    fun compileAndLinkErrorsThrowWithGlsLog() {
        // The message must carry the GLSL info log, which names the undeclared identifier.
        val compile = assertThrows<RuntimeException> { GLShader(GLShaderType.FRAGMENT, "#version 150\nvoid main() { undeclaredThing; }") }
        assertTrue("undeclaredThing" in compile.message!!, compile.message)
        val link = assertThrows<RuntimeException> {
            // Both shaders compile, but linking fails because the fragment shader has no main.
            GLShaderProgram(GLShader(GLShaderType.VERTEX, VERTEX), GLShader(GLShaderType.FRAGMENT, "#version 150\nvoid f() {}"))
        }
        assertTrue("main" in link.message!!, link.message)
    }

    @Test
    fun loaderExpandsEachNestedImportOnce() {
        val shader = GLShaderLoader.load(GLShaderType.FRAGMENT, ResourceLocation.fromNamespaceAndPath("bcgltest", "shaders/imports.fsh"))
        // Counting the definitions of b() checks that the loader never pastes the same import
        // twice.
        assertEquals(1, Regex("float b\\(\\)").findAll(shader.source).count())
        // No #moj_import line may remain after expansion.
        assertFalse(Regex("^\\s*#moj_import", RegexOption.MULTILINE).containsMatchIn(shader.source))
    }
}
