package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.impl.TextureLike
import net.neoforged.fml.loading.StubLoader
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.lwjgl.BufferUtils
import org.lwjgl.opengl.GL30.*

class GLFrameBufferTest {
    @Test
    fun rendersIntoItsTextureResizesAndDeletes() {
        StubLoader.startClient()
        val frameBuffer = GLFrameBuffer(GLTextureParams(4, 2))
        frameBuffer.clearColor.set(1f, 0.2f, 0f, 1f)
        frameBuffer.begin()
        frameBuffer.end()

        val texture: TextureLike = frameBuffer
        assertEquals(4 to 2, texture.textureWidth to texture.textureHeight)
        val pixels = BufferUtils.createByteBuffer(4 * 2 * 4)
        glBindTexture(GL_TEXTURE_2D, texture.glId)
        glGetTexImage(GL_TEXTURE_2D, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels)
        assertEquals(listOf(255, 51, 0, 255), (28..31).map { pixels.get(it).toInt() and 255 })

        frameBuffer.resize(8, 6)
        glBindTexture(GL_TEXTURE_2D, frameBuffer.glId)
        assertEquals(8 to 6, glGetTexLevelParameteri(GL_TEXTURE_2D, 0, GL_TEXTURE_WIDTH) to glGetTexLevelParameteri(GL_TEXTURE_2D, 0, GL_TEXTURE_HEIGHT))

        val resized = frameBuffer.resized(16, 16)
        assertFalse(glIsFramebuffer(frameBuffer.id) || glIsTexture(frameBuffer.texture))
        assertEquals(16 to 16, resized.textureWidth to resized.textureHeight)
        glBindFramebuffer(GL_FRAMEBUFFER, resized.id)
        assertEquals(GL_FRAMEBUFFER_COMPLETE, glCheckFramebufferStatus(GL_FRAMEBUFFER))
        glBindFramebuffer(GL_FRAMEBUFFER, 0)
        resized.delete()
        assertFalse(glIsFramebuffer(resized.id))
    }
}
