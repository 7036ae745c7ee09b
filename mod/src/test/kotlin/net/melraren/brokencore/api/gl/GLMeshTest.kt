/*
 * Checks that a mesh with more than 4096 vertices draws correctly through a shader program, and
 * that finishing a vertex with missing or extra elements throws.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLDrawMode
import net.melraren.brokencore.api.gl.enums.GLShaderType
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.lwjgl.BufferUtils
import org.lwjgl.opengl.GL11.*

class GLMeshTest {
    companion object {
        /**
         * Starts one client for the whole class, before any test runs.
         */
        @JvmStatic @BeforeAll fun start() { StubLoader.startClient() }
    }

    @Test
    fun meshOfMoreThan4096VerticesDrawsWithAProgram() {
        val program = GLShaderProgram(
            GLShader(GLShaderType.VERTEX, "#version 150\nin vec3 pos; in vec4 col; out vec4 c;\nvoid main() { c = col; gl_Position = vec4(pos, 1.0); }"),
            GLShader(GLShaderType.FRAGMENT, "#version 150\nin vec4 c; out vec4 o;\nvoid main() { o = c; }"),
            listOf("pos", "col"),
        )
        val mesh = GLVertexFormats.POSITION_COLOR.begin()
        // 4998 degenerate red vertices, then one green triangle over the whole target: only vertex 5001's index reaches it.
        repeat(4998) { mesh.position(0f, 0f, 0f).color(255, 0, 0).next() }
        // The corners (-1,-1), (3,-1) and (-1,3) enclose the whole -1..1 square.
        mesh.position(-1f, -1f, 0f).green(1f).next().position(3f, -1f, 0f).green(1f).next().position(-1f, 3f, 0f).green(1f).next()
        val buffer = mesh.build(GLDrawMode.TRIANGLES)
        // One index per vertex: 4998 + 3 = 5001.
        assertEquals(5001, buffer.indexCount)

        val target = GLFrameBuffer(2, 2)
        target.begin()
        buffer.drawWith(program)
        val pixel = BufferUtils.createByteBuffer(4)
        // Pixel (1, 1) of the 2 by 2 target is green only if the last triangle was drawn.
        glReadPixels(1, 1, 1, 1, GL_RGBA, GL_UNSIGNED_BYTE, pixel)
        target.end()
        assertEquals(listOf(0, 255, 0, 255), (0..3).map { pixel.get(it).toInt() and 255 })
    }

    @Test
    fun vertexWithTooFewOrTooManyElementsThrows() {
        val format = GLVertexFormats.POSITION_COLOR
        assertEquals("Vertex is missing elements",
            assertThrows<RuntimeException> { format.begin().position(0f, 0f, 0f).next() }.message)
        assertEquals("Vertex has too many elements",
            assertThrows<RuntimeException> { format.begin().position(0f, 0f, 0f).red(1f).blue(1f).next() }.message)
    }
}
