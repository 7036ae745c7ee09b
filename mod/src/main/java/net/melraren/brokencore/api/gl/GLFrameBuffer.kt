/*
 * Wraps an OpenGL framebuffer that has a color texture and a depth-stencil attachment for
 * off-screen rendering, and exposes the color texture as a TextureLike. The constructor creates
 * and attaches all objects from params. begin() binds the framebuffer, sets the viewport to the
 * params size and can clear it. end() restores the viewport to the size last given to begin() and
 * binds the default framebuffer, so the two calls are paired. resize() reallocates storage under
 * the same GL names, while resized() builds a new instance and by default deletes this one.
 */
package net.melraren.brokencore.api.gl

import com.mojang.blaze3d.platform.GlStateManager
import net.melraren.brokencore.api.gl.enums.GLMagFilter
import net.melraren.brokencore.api.gl.enums.GLPixelFormat
import net.melraren.brokencore.api.gl.enums.GLTextureType
import net.melraren.brokencore.api.gl.impl.GLObject
import net.melraren.brokencore.api.gl.impl.TextureLike
import org.joml.Vector4f
import org.lwjgl.opengl.GL45.*

class GLFrameBuffer(
    var params: GLTextureParams,

    useDepth: Boolean = false,
): TextureLike, GLObject {
    constructor(width: Int, height: Int): this(GLTextureParams(width, height))

    // Read from params once at construction; resize() does not update it.
    val type: GLTextureType = params.type
    // Changing its components changes what later clear() calls fill with.
    val clearColor = Vector4f(0f, 0f, 0f, 1f)

    // Viewport size that end() restores; it starts as the texture size, and each begin() call
    // replaces it.
    private var prevWidth: Int
    private var prevHeight: Int

    val useDepth: Boolean = useDepth


    val id: Int
    val texture: Int

    // color is the name read back from the color attachment, the same texture as texture; depth is
    // the depth texture when useDepth is set and otherwise equals color.
    val color: Int
    val depth: Int
    val renderbuffer: Int


    init {
        val lod = params.lod
        val pixelFormat: GLPixelFormat = params.pixelFormat
        val width = params.width
        val height = params.height
        val magFilter: GLMagFilter = params.magFilter
        val border = params.border

        // Create the FBO
        id = glGenFramebuffers()
        glBindFramebuffer(GL_FRAMEBUFFER, id)


        val texture = glGenTextures()
        glBindTexture(GL_TEXTURE_2D, texture)

        // Allocates storage with no initial data and uses the pixel format as both the internal
        // and the external format; the one filter serves minification and magnification.
        glTexImage2D(GL_TEXTURE_2D, lod, pixelFormat.glType, width, height, border, pixelFormat.glType, GL_UNSIGNED_BYTE, 0L)
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, magFilter.glType)
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, magFilter.glType)

        glBindTexture(GL_TEXTURE_2D, 0)

        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, texture, 0)
        this.texture = texture // Store the color texture

        this.color = glGetFramebufferAttachmentParameteri(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME)

        if (this.useDepth) {
            // Depth and stencil get a texture of their own.
            val depth = glGenTextures()
            glBindTexture(GL_TEXTURE_2D, depth)
            glTexImage2D(GL_TEXTURE_2D, 0, GL_DEPTH24_STENCIL8, width, height, 0, GL_DEPTH_STENCIL, GL_UNSIGNED_INT_24_8, 0L)
            glBindTexture(GL_TEXTURE_2D, 0)
            glFramebufferTexture2D(GL_FRAMEBUFFER, GL_DEPTH_STENCIL_ATTACHMENT, GL_TEXTURE_2D, depth, 0)

            // With a combined depth-stencil attachment, a query on the depth point returns the
            // same texture.
            this.depth = glGetFramebufferAttachmentParameteri(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_FRAMEBUFFER_ATTACHMENT_OBJECT_NAME)
        } else {
            this.depth = this.color
        }

        // Created and sized even when a depth texture is used, in which case it stays unattached.
        val renderbuffer = glGenRenderbuffers()
        glBindRenderbuffer(GL_RENDERBUFFER, renderbuffer)
        glRenderbufferStorage(GL_RENDERBUFFER, GL_DEPTH24_STENCIL8, width, height)
        glBindRenderbuffer(GL_RENDERBUFFER, 0)

        // Without a depth texture the depth-stencil renderbuffer is attached in its place.
        if (!this.useDepth) glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_STENCIL_ATTACHMENT, GL_RENDERBUFFER, renderbuffer)
        this.renderbuffer = renderbuffer  // Store the depth-stencil renderbuffer

        // Construction leaves the default framebuffer bound, not whatever was bound before.
        glBindFramebuffer(GL_FRAMEBUFFER, 0)

        prevWidth = params.width
        prevHeight = params.height
    }

    fun begin(w: Int = prevWidth, h: Int = prevHeight, clear: Boolean = true) {
        // The given size is the one end() restores the viewport to.
        prevWidth = w
        prevHeight = h
        GlStateManager._glBindFramebuffer(GL_FRAMEBUFFER, id)


        // The viewport always matches the texture size from params, independent of w and h.
        glViewport(0, 0, params.width, params.height)

        if (clear) {
            this.clear()
        }

        // Depth testing is switched on only when a depth texture exists; end() switches it off
        // without regard to its earlier state.
        if (this.useDepth) {
            glEnable(GL_DEPTH_TEST)
        }
    }

    fun clear() {
        GlStateManager._clearColor(
            this.clearColor.x,
            this.clearColor.y,
            this.clearColor.z,
            this.clearColor.w,
        )


        // Clears depth and stencil too, which the depth texture or the renderbuffer holds.
        GlStateManager._clear(GL_COLOR_BUFFER_BIT or GL_DEPTH_BUFFER_BIT or GL_STENCIL_BUFFER_BIT, false)
    }

    // Reallocates the existing color texture, depth texture and renderbuffer at the new size and
    // keeps their GL names, so their contents are undefined afterwards; params changes, but
    // prevWidth and prevHeight do not.
    fun resize(width: Int, height: Int) {
        // Bind the texture to resize it
        GlStateManager._bindTexture(this.color)
        // Resizing reallocates the color texture in the pixel format it was created with.
        glTexImage2D(GL_TEXTURE_2D, params.lod, params.pixelFormat.glType, width, height, params.border, params.pixelFormat.glType, GL_UNSIGNED_BYTE, 0L)
        params = params.resized(width, height)
        if (this.useDepth) {
            GlStateManager._bindTexture(this.depth)
            glTexImage2D(GL_TEXTURE_2D, 0, GL_DEPTH24_STENCIL8, width, height, 0, GL_DEPTH_STENCIL, GL_UNSIGNED_INT_24_8, 0L)
        }

        GlStateManager._glBindRenderbuffer(GL_RENDERBUFFER, renderbuffer)
        GlStateManager._glRenderbufferStorage(
            GL_RENDERBUFFER,
            GL_DEPTH24_STENCIL8,
            width,
            height,
        )

        // Unbind the texture and the renderbuffer
        GlStateManager._bindTexture(0)
        GlStateManager._glBindRenderbuffer(GL_RENDERBUFFER, 0)
    }

    // A new framebuffer is returned, built from params and useDepth, so clearColor falls back to
    // opaque black.
    fun resized(width: Int, height: Int, depth: Int = this.params.depth, deleteOldBuffer: Boolean = true): GLFrameBuffer {
        // With deleteOldBuffer set, this instance's GL objects are freed before the replacement is
        // built.
        if (deleteOldBuffer) {
            this.delete()
        }

        return GLFrameBuffer(params.resized(width, height, depth), useDepth)
    }

    fun end() {
        // The size restored here is whatever the last begin() recorded.
        GlStateManager._viewport(0, 0, prevWidth, prevHeight)

        GlStateManager._glBindFramebuffer(GL_FRAMEBUFFER, 0)

        if (this.useDepth) {
            glDisable(GL_DEPTH_TEST)
        }
    }

    // color and depth reuse the names of texture and of the depth texture, so they are not deleted
    // separately; the depth texture is freed only when one was created.
    override fun delete() {
        GlStateManager._deleteTexture(this.texture)
        if (this.useDepth) GlStateManager._deleteTexture(this.depth)
        glDeleteRenderbuffers(this.renderbuffer)
        GlStateManager._glDeleteFramebuffers(this.id)
    }

    // Returns the color texture, so sampling this object reads what was rendered into it.
    override fun getGlId(): Int {
        return this.texture
    }

    override fun getTextureWidth(): Int {
        return this.params.width
    }

    override fun getTextureHeight(): Int {
        return this.params.height
    }

}
