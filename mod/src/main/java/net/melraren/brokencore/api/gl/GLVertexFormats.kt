/*
 * Defines fixed vertex layouts and the chainable writers that fill a buffer builder with vertex
 * data. Each nested object is a GLVertexFormat built from an ordered list of float attributes. It
 * mixes in only the element interfaces that match those attributes, so POSITION_TEXTURE offers
 * position() and texture() but not color(). A caller starts with begin(), which runs init() on the
 * shared singleton and returns it typed as itself. The caller then chains element writes and
 * next() for each vertex, and finishes with build(drawMode). Every writer forwards its values to
 * the format's bufferBuilder and returns the same object.
 */
package net.melraren.brokencore.api.gl

import net.melraren.brokencore.api.gl.enums.GLDataType
import net.melraren.brokencore.api.gl.enums.GLDrawMode
import org.joml.Matrix4f
import org.joml.Vector2f
import org.joml.Vector3f
import org.joml.Vector4f

object GLVertexFormats {

    /**
     * Position only, one attribute of three floats; as an object, every begin() call returns this
     * one shared instance.
     */
    object POSITION : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
    ), Pos<POSITION> {
        /**
         * Runs the inherited init() before returning this object. The return type is the concrete
         * object, so chained calls see exactly the element interfaces this layout implements;
         * every other begin() below follows the same pattern.
         */
        override fun begin(): POSITION {
            super.init()
            return this
        }
    }

    /**
     * Attributes in order are position (3 floats) and then colour (4 floats), which gives 7 floats
     * per vertex.
     */
    object POSITION_COLOR : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 4),
    ), Pos<POSITION_COLOR>, Color<POSITION_COLOR> {
        override fun begin(): POSITION_COLOR {
            super.init()
            return this
        }
    }

    object POSITION_TEXTURE : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 2),
    ), Pos<POSITION_TEXTURE>, Texture<POSITION_TEXTURE> {
        override fun begin(): POSITION_TEXTURE {
            super.init()
            return this
        }
    }

    /**
     * Position, colour and texture coordinates take 3 + 4 + 2 = 9 floats per vertex.
     */
    object POSITION_COLOR_TEXTURE : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 4),
        GLVertexAttribute(GLDataType.FLOAT, 2),
    ), Pos<POSITION_COLOR_TEXTURE>, Color<POSITION_COLOR_TEXTURE>, Texture<POSITION_COLOR_TEXTURE> {
        override fun begin(): POSITION_COLOR_TEXTURE {
            super.init()
            return this
        }
    }

    /**
     * The light attribute is a single float, written through Light.light().
     */
    object POSITION_COLOR_LIGHT : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 4),
        GLVertexAttribute(GLDataType.FLOAT, 1),
    ), Pos<POSITION_COLOR_LIGHT>, Color<POSITION_COLOR_LIGHT>, Light<POSITION_COLOR_LIGHT> {
        override fun begin(): POSITION_COLOR_LIGHT {
            super.init()
            return this
        }
    }

    object POSITION_TEXTURE_LIGHT : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 2),
        GLVertexAttribute(GLDataType.FLOAT, 1),
    ), Pos<POSITION_TEXTURE_LIGHT>, Texture<POSITION_TEXTURE_LIGHT>, Light<POSITION_TEXTURE_LIGHT> {
        override fun begin(): POSITION_TEXTURE_LIGHT {
            super.init()
            return this
        }
    }

    object POSITION_COLOR_TEXTURE_LIGHT : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 4),
        GLVertexAttribute(GLDataType.FLOAT, 2),
        GLVertexAttribute(GLDataType.FLOAT, 1),
    ), Pos<POSITION_COLOR_TEXTURE_LIGHT>, Color<POSITION_COLOR_TEXTURE_LIGHT>, Texture<POSITION_COLOR_TEXTURE_LIGHT>, Light<POSITION_COLOR_TEXTURE_LIGHT> {
        override fun begin(): POSITION_COLOR_TEXTURE_LIGHT {
            super.init()
            return this
        }
    }

    /**
     * The normal takes three floats after colour, which gives 3 + 4 + 3 = 10 floats per vertex.
     */
    object POSITION_COLOR_NORMAL : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 4),
        GLVertexAttribute(GLDataType.FLOAT, 3),
    ), Pos<POSITION_COLOR_NORMAL>, Color<POSITION_COLOR_NORMAL>, Normal<POSITION_COLOR_NORMAL> {
        override fun begin(): POSITION_COLOR_NORMAL {
            super.init()
            return this
        }
    }

    object POSITION_TEXTURE_NORMAL : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 2),
        GLVertexAttribute(GLDataType.FLOAT, 3),
    ), Pos<POSITION_TEXTURE_NORMAL>, Texture<POSITION_TEXTURE_NORMAL>, Normal<POSITION_TEXTURE_NORMAL> {
        override fun begin(): POSITION_TEXTURE_NORMAL {
            super.init()
            return this
        }
    }

    object POSITION_COLOR_TEXTURE_NORMAL : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 4),
        GLVertexAttribute(GLDataType.FLOAT, 2),
        GLVertexAttribute(GLDataType.FLOAT, 3),
    ), Pos<POSITION_COLOR_TEXTURE_NORMAL>, Color<POSITION_COLOR_TEXTURE_NORMAL>, Texture<POSITION_COLOR_TEXTURE_NORMAL>, Normal<POSITION_COLOR_TEXTURE_NORMAL> {
        override fun begin(): POSITION_COLOR_TEXTURE_NORMAL {
            super.init()
            return this
        }
    }

    object POSITION_COLOR_LIGHT_NORMAL : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 4),
        GLVertexAttribute(GLDataType.FLOAT, 1),
        GLVertexAttribute(GLDataType.FLOAT, 3),
    ), Pos<POSITION_COLOR_LIGHT_NORMAL>, Color<POSITION_COLOR_LIGHT_NORMAL>, Light<POSITION_COLOR_LIGHT_NORMAL>, Normal<POSITION_COLOR_LIGHT_NORMAL> {
        override fun begin(): POSITION_COLOR_LIGHT_NORMAL {
            super.init()
            return this
        }
    }

    object POSITION_TEXTURE_LIGHT_NORMAL : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 2),
        GLVertexAttribute(GLDataType.FLOAT, 1),
        GLVertexAttribute(GLDataType.FLOAT, 3),
    ), Pos<POSITION_TEXTURE_LIGHT_NORMAL>, Texture<POSITION_TEXTURE_LIGHT_NORMAL>, Light<POSITION_TEXTURE_LIGHT_NORMAL>, Normal<POSITION_TEXTURE_LIGHT_NORMAL> {
        override fun begin(): POSITION_TEXTURE_LIGHT_NORMAL {
            super.init()
            return this
        }
    }

    /**
     * Declares 3 + 4 + 2 + 1 + 3 = 13 floats per vertex, in the same order in which its element
     * interfaces are listed.
     */
    object POSITION_COLOR_TEXTURE_LIGHT_NORMAL : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 4),
        GLVertexAttribute(GLDataType.FLOAT, 2),
        GLVertexAttribute(GLDataType.FLOAT, 1),
        GLVertexAttribute(GLDataType.FLOAT, 3),
    ), Pos<POSITION_COLOR_TEXTURE_LIGHT_NORMAL>, Color<POSITION_COLOR_TEXTURE_LIGHT_NORMAL>, Texture<POSITION_COLOR_TEXTURE_LIGHT_NORMAL>, Light<POSITION_COLOR_TEXTURE_LIGHT_NORMAL>, Normal<POSITION_COLOR_TEXTURE_LIGHT_NORMAL> {
        override fun begin(): POSITION_COLOR_TEXTURE_LIGHT_NORMAL {
            super.init()
            return this
        }
    }
    /**
     * Has two 2-float attributes, so it adds Texture2 next to Texture and has no Light. That gives
     * 3 + 4 + 2 + 2 + 3 = 14 floats per vertex.
     */
    object BLOCK : GLVertexFormat(
        GLVertexAttribute(GLDataType.FLOAT, 3),
        GLVertexAttribute(GLDataType.FLOAT, 4),
        GLVertexAttribute(GLDataType.FLOAT, 2),
        GLVertexAttribute(GLDataType.FLOAT, 2),
        GLVertexAttribute(GLDataType.FLOAT, 3),
    ), Pos<BLOCK>, Color<BLOCK>, Texture<BLOCK>, Texture2<BLOCK>, Normal<BLOCK> {
        override fun begin(): BLOCK {
            super.init()
            return this
        }
    }

    /**
     * Position writers. bufferBuilder is read with !!, so here and in every writer below a null
     * builder throws NullPointerException.
     */
    interface Pos<T : GLVertexFormat> : Element<T> {
        fun position(vec: Vector3f): T {
            self.bufferBuilder!!.param(vec)
            return self
        }
        /**
         * The Matrix4f overloads pass the matrix together with the coordinates to the builder's
         * param overload, instead of the plain coordinates alone.
         */
        fun position(mat: Matrix4f, vec: Vector3f): T {
            self.bufferBuilder!!.param(mat, vec)
            return self
        }
        fun position(x: Float, y: Float, z: Float): T {
            self.bufferBuilder!!.param(x, y, z)
            return self
        }
        fun position(mat: Matrix4f, x: Float, y: Float, z: Float): T {
            self.bufferBuilder!!.param(mat, x, y, z)
            return self
        }
    }

    /**
     * Colour writers. Every overload ends in a four-float param call and fills a missing alpha
     * with 1f. Int inputs are divided by 255f without clamping, so 300 becomes about 1.18 and
     * negative values stay negative.
     */
    interface Color<T : GLVertexFormat> : Element<T> {
        fun color(r: Float, g: Float, b: Float): T {
            self.bufferBuilder!!.param(r, g, b, 1f)
            return self
        }
        fun color(r: Float, g: Float, b: Float, a: Float): T {
            self.bufferBuilder!!.param(r, g, b, a)
            return self
        }
        fun color(rgba: Vector4f): T {
            self.bufferBuilder!!.param(rgba)
            return self
        }
        fun color(rgba: Vector3f): T {
            self.bufferBuilder!!.param(rgba.x, rgba.y, rgba.z, 1f)
            return self
        }
        /**
         * Each channel maps 0..255 onto 0..1; for example, 128 gives 128 / 255f, about 0.502.
         */
        fun color(r: Int, g: Int, b: Int, a: Int): T {
            self.bufferBuilder!!.param(r / 255f, g / 255f, b / 255f, a / 255f)
            return self
        }
        fun color(r: Int, g: Int, b: Int): T {
            self.bufferBuilder!!.param(r / 255f, g / 255f, b / 255f, 1f)
            return self
        }
        /**
         * Writes the same value to red, green and blue; the Int overloads scale it by 1/255 in the
         * same way.
         */
        fun greyscale(value: Float): T {
            self.bufferBuilder!!.param(value, value, value, 1f)
            return self
        }
        fun greyscale(value: Int): T {
            self.bufferBuilder!!.param(value / 255f, value / 255f, value / 255f, 1f)
            return self
        }
        fun greyscale(value: Float, alpha: Float): T {
            self.bufferBuilder!!.param(value, value, value, alpha)
            return self
        }
        /**
         * The alpha is a Float but is still divided by 255f, so 255f gives full opacity and 1f
         * gives about 0.004.
         */
        fun greyscale(value: Int, alpha: Float): T {
            self.bufferBuilder!!.param(value / 255f, value / 255f, value / 255f, alpha / 255f)
            return self
        }

        /**
         * The single-channel writers set the other two colour channels to 0f. Their Int-value
         * overloads that take an alpha also divide that alpha by 255f.
         */
        fun red(value: Float, alpha: Float): T {
            self.bufferBuilder!!.param(value, 0f, 0f, alpha)
            return self
        }
        fun red(value: Int, alpha: Float): T {
            self.bufferBuilder!!.param(value / 255f, 0f, 0f, alpha / 255f)
            return self
        }
        fun red(value: Float): T {
            self.bufferBuilder!!.param(value, 0f, 0f, 1f)
            return self
        }
        fun red(value: Int): T {
            self.bufferBuilder!!.param(value / 255f, 0f, 0f, 1f)
            return self
        }
        fun green(value: Float, alpha: Float): T {
            self.bufferBuilder!!.param(0f, value, 0f, alpha)
            return self
        }
        fun green(value: Int, alpha: Float): T {
            self.bufferBuilder!!.param(0f, value / 255f, 0f, alpha / 255f)
            return self
        }
        fun green(value: Float): T {
            self.bufferBuilder!!.param(0f, value, 0f, 1f)
            return self
        }
        fun green(value: Int): T {
            self.bufferBuilder!!.param(0f, value / 255f, 0f, 1f)
            return self
        }

        fun blue(value: Float, alpha: Float): T {
            self.bufferBuilder!!.param(0f, 0f, value, alpha)
            return self
        }
        fun blue(value: Int, alpha: Float): T {
            self.bufferBuilder!!.param(0f, 0f, value / 255f, alpha / 255f)
            return self
        }
        fun blue(value: Float): T {
            self.bufferBuilder!!.param(0f, 0f, value, 1f)
            return self
        }
        fun blue(value: Int): T {
            self.bufferBuilder!!.param(0f, 0f, value / 255f, 1f)
            return self
        }
        // Packed as 0xRRGGBBAA.
        fun color(rgba: Int): T {
            // Each byte is shifted down and masked, and the mask keeps every channel in 0..255
            // even when the top bit is set. For example, 0xFF8000FF as an Int gives r 255, g 128,
            // b 0 and a 255, which become about (1.0, 0.502, 0.0, 1.0).
            return color((rgba shr 24) and 0xFF, (rgba shr 16) and 0xFF, (rgba shr 8) and 0xFF, rgba and 0xFF)
        }
    }
    /**
     * Texture coordinates written as two floats, u then v.
     */
    interface Texture<T : GLVertexFormat> : Element<T> {
        fun texture(u: Float, v: Float): T {
            self.bufferBuilder!!.param(u, v)
            return self
        }
        fun texture(uv: Vector2f): T {
            self.bufferBuilder!!.param(uv)
            return self
        }
    }
    /**
     * Writes two floats exactly as Texture does; in this object only BLOCK implements it, for its
     * second 2-float attribute.
     */
    interface Texture2<T : GLVertexFormat> : Element<T> {
        fun texture2(u: Float, v: Float): T {
            self.bufferBuilder!!.param(u, v)
            return self
        }
        fun texture2(uv: Vector2f): T {
            self.bufferBuilder!!.param(uv)
            return self
        }
    }
    /**
     * Writes one float for the light attribute.
     */
    interface Light<T : GLVertexFormat> : Element<T> {
        fun light(value: Float): T {
            self.bufferBuilder!!.param(value)
            return self
        }
    }
    /**
     * Writes three floats for the normal, forwarded as given and not normalised here.
     */
    interface Normal<T : GLVertexFormat> : Element<T> {
        fun normal(x: Float, y: Float, z: Float): T {
            self.bufferBuilder!!.param(x, y, z)
            return self
        }
        fun normal(vec: Vector3f): T {
            self.bufferBuilder!!.param(vec)
            return self
        }
    }
    /**
     * Shared base of the element interfaces, giving every writer a typed self plus the per-vertex
     * and final steps.
     */
    interface Element<T : GLVertexFormat> {
        /**
         * The unchecked cast holds for the formats here because each object passes its own type as
         * T; for example, POSITION implements Pos<POSITION>.
         */
        @Suppress("UNCHECKED_CAST")
        val self: T
            get() = this as T

        /**
         * Forwards next() to the builder once the current vertex's elements are written, and
         * returns self so that chaining continues.
         */
        fun next(): T {
            self.bufferBuilder!!.next()
            return self
        }

        /**
         * Returns true only when this object is an instance of the argument's runtime class. Each
         * format here is an object with its own class, so POSITION_COLOR checked against
         * POSITION_COLOR gives true, while POSITION_COLOR checked against POSITION gives false.
         */
        fun hasElementsOf(vertexFormat: GLVertexFormat): Boolean {
            return vertexFormat::class.isInstance(this)
        }

        /**
         * Returns this object unchecked under the caller's chosen type R when hasElementsOf
         * passes. Otherwise it throws RuntimeException naming both simple class names.
         */
        @Suppress("UNCHECKED_CAST")
        fun <R : GLVertexFormat> to(vertexFormat: GLVertexFormat): R {
            if (hasElementsOf(vertexFormat)) {
                return this as R
            } else {
                throw RuntimeException("Cannot cast ${this::class.simpleName} to ${vertexFormat::class.simpleName} as it does not contain the required attributes.")
            }
        }

        /**
         * Ends the chain by passing the draw mode to the builder's build and returning the
         * GLVertexBuffer it produces.
         */
        fun build(drawMode: GLDrawMode): GLVertexBuffer {
            return self.bufferBuilder!!.build(drawMode)
        }
    }
}
