package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLMagFilter
import net.melraren.brokencore.api.gl.enums.GLPixelFormat
import net.melraren.brokencore.api.gl.enums.GLTextureType

/**
 * How a texture is allocated: size (depth for layered types), mip level, pixel format, filter and
 * border.
 */
data class GLTextureParams(
    val width: Int,
    val height: Int,
    val depth: Int = 0,
    val lod: Int = 0,
    val pixelFormat: GLPixelFormat = GLPixelFormat.RGBA,
    val magFilter: GLMagFilter = GLMagFilter.LINEAR,
    val border: Int = 0,
    val type: GLTextureType = GLTextureType.TEXTURE_2D,
) {
    /**
     * The same parameters with a new size.
     */
    fun resized(width: Int, height: Int, depth: Int = this.depth): GLTextureParams =
        copy(width = width, height = height, depth = depth)
}
