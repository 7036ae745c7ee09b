/*
 * Checks GLFrameBuffer against real GL state: drawing at its own size while restoring the caller's
 * viewport, reading its colour texture, resizing in place, replacing it with resized, and depth
 * attachments. Each draw goes through coveredPixels, which binds the target, draws the left-half
 * mesh, reads the pixels back and counts the fully green ones. Every expected count is half the
 * target's area, so the counts also show the viewport matched the target size.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLDrawMode
import net.melraren.brokencore.api.gl.enums.GLPixelFormat
import net.melraren.brokencore.api.gl.enums.GLShaderType
import net.melraren.brokencore.api.gl.impl.TextureLike
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.lwjgl.BufferUtils
import org.lwjgl.opengl.GL30.*

class GLFrameBufferTest {
    @Test
    fun drawsAtItsOwnSizeRendersIntoItsTextureResizesAndDeletes() {
        StubLoader.startClient()
        // Passes the vertex colour through unchanged, so drawn pixels are pure green.
        val program = GLShaderProgram(
            GLShader(GLShaderType.VERTEX, "#version 150\nin vec3 pos; in vec4 col; out vec4 c;\nvoid main() { c = col; gl_Position = vec4(pos, 1.0); }"),
            GLShader(GLShaderType.FRAGMENT, "#version 150\nin vec4 c; out vec4 o;\nvoid main() { o = c; }"),
            listOf("pos", "col"),
        )
        val mesh = GLVertexFormats.POSITION_COLOR.begin()
        // The left half of clip space, in green.
        listOf(-1f to -1f, 0f to -1f, 0f to 1f, -1f to -1f, 0f to 1f, -1f to 1f).forEach { (x, y) -> mesh.position(x, y, 0f).green(1f).next() }
        val leftHalf = mesh.build(GLDrawMode.TRIANGLES)
        val viewport = BufferUtils.createIntBuffer(4)
        // The clear colour's green is 0.2, stored as 51, so only drawn pixels reach 255.
        fun coveredPixels(frameBuffer: GLFrameBuffer, width: Int, height: Int): Int {
            // 854 by 480 is the viewport expected back after end, which is checked below.
            frameBuffer.begin(854, 480)
            leftHalf.drawWith(program)
            val pixels = BufferUtils.createByteBuffer(width * height * 4)
            glReadPixels(0, 0, width, height, GL_RGBA, GL_UNSIGNED_BYTE, pixels)
            frameBuffer.end()
            glGetIntegerv(GL_VIEWPORT, viewport)
            assertEquals(listOf(0, 0, 854, 480), (0..3).map { viewport.get(it) })
            // Each pixel is 4 RGBA bytes, so index it * 4 + 1 is its green byte.
            return (0 until width * height).count { pixels.get(it * 4 + 1).toInt() and 255 == 255 }
        }

        val frameBuffer = GLFrameBuffer(GLTextureParams(32, 16))
        frameBuffer.clearColor.set(1f, 0.2f, 0f, 1f)
        // Half of 32 by 16 is 256 pixels.
        assertEquals(256, coveredPixels(frameBuffer, 32, 16))

        val texture: TextureLike = frameBuffer
        assertEquals(32 to 16, texture.textureWidth to texture.textureHeight)
        val pixels = BufferUtils.createByteBuffer(32 * 16 * 4)
        glBindTexture(GL_TEXTURE_2D, texture.glId)
        glGetTexImage(GL_TEXTURE_2D, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels)
        // Bytes 2044..2047 are pixel 511, the top-right corner outside the drawn half, so they
        // hold the clear colour 1, 0.2, 0 as 255, 51, 0.
        assertEquals(listOf(255, 51, 0, 255), (2044..2047).map { pixels.get(it).toInt() and 255 })

        // After resize, the texture behind glId reports the new 64 by 32 size.
        frameBuffer.resize(64, 32)
        glBindTexture(GL_TEXTURE_2D, frameBuffer.glId)
        assertEquals(64 to 32, glGetTexLevelParameteri(GL_TEXTURE_2D, 0, GL_TEXTURE_WIDTH) to glGetTexLevelParameteri(GL_TEXTURE_2D, 0, GL_TEXTURE_HEIGHT))
        // Half of 64 by 32 is 1024 pixels.
        assertEquals(1024, coveredPixels(frameBuffer, 64, 32))

        val resized = frameBuffer.resized(48, 24)
        // resized deletes the old framebuffer and its texture.
        assertFalse(glIsFramebuffer(frameBuffer.id) || glIsTexture(frameBuffer.texture))
        assertEquals(48 to 24, resized.textureWidth to resized.textureHeight)
        glBindFramebuffer(GL_FRAMEBUFFER, resized.id)
        assertEquals(GL_FRAMEBUFFER_COMPLETE, glCheckFramebufferStatus(GL_FRAMEBUFFER))
        glBindFramebuffer(GL_FRAMEBUFFER, 0)
        // Half of 48 by 24 is 576 pixels.
        assertEquals(576, coveredPixels(resized, 48, 24))
        resized.delete()
        assertFalse(glIsFramebuffer(resized.id))
    }

    @Test
    fun depthGetsItsOwnTextureAndResizeKeepsTheFormat() {
        StubLoader.startClient()
        val frameBuffer = GLFrameBuffer(GLTextureParams(4, 4, pixelFormat = GLPixelFormat.RGB), useDepth = true)
        glBindFramebuffer(GL_FRAMEBUFFER, frameBuffer.id)
        assertEquals(GL_FRAMEBUFFER_COMPLETE, glCheckFramebufferStatus(GL_FRAMEBUFFER))
        assertEquals(frameBuffer.depth, glGetFramebufferAttachmentParameteri(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME))
        // The depth attachment must be a texture, not a renderbuffer, and a different one from the
        // colour texture.
        assertEquals(GL_TEXTURE, glGetFramebufferAttachmentParameteri(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_TYPE))
        glBindFramebuffer(GL_FRAMEBUFFER, 0)
        assertNotEquals(frameBuffer.color, frameBuffer.depth)

        // resize keeps the RGB internal format and resizes the depth texture as well.
        frameBuffer.resize(8, 2)
        glBindTexture(GL_TEXTURE_2D, frameBuffer.color)
        assertEquals(GL_RGB, glGetTexLevelParameteri(GL_TEXTURE_2D, 0, GL_TEXTURE_INTERNAL_FORMAT))
        glBindTexture(GL_TEXTURE_2D, frameBuffer.depth)
        assertEquals(8 to 2, glGetTexLevelParameteri(GL_TEXTURE_2D, 0, GL_TEXTURE_WIDTH) to glGetTexLevelParameteri(GL_TEXTURE_2D, 0, GL_TEXTURE_HEIGHT))
        glBindTexture(GL_TEXTURE_2D, 0)

        val resized = frameBuffer.resized(6, 6)
        // resized frees the old depth texture and the renderbuffer id.
        assertFalse(glIsTexture(frameBuffer.depth) || glIsRenderbuffer(frameBuffer.renderbuffer))
        glBindFramebuffer(GL_FRAMEBUFFER, resized.id)
        assertEquals(resized.depth, glGetFramebufferAttachmentParameteri(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME))
        glBindFramebuffer(GL_FRAMEBUFFER, 0)
        resized.delete()
    }
}
