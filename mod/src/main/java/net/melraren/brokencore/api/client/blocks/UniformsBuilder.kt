/*
 * Collects uniform descriptors for a render layer in call order, each holding a name and a getter.
 * Names are not deduplicated. int and sampler both create UniformDesc.I and differ only in the
 * sampler flag, which register uses to split them.
 */
package net.melraren.brokencore.api.client.blocks

import net.melraren.brokencore.impl.client.uniforms.UniformDesc
import org.joml.Matrix4f
import org.joml.Vector2fc
import org.joml.Vector3fc
import org.joml.Vector4fc

class UniformsBuilder() {
    private val list = mutableListOf<UniformDesc>()
    fun float(name: String, get: () -> Float) { list.add(UniformDesc.F(name, get)) }
    fun vector2f(name: String, get: () -> Vector2fc) { list.add(UniformDesc.V2(name, get)) }
    fun vector3f(name: String, get: () -> Vector3fc) { list.add(UniformDesc.V3(name, get)) }
    fun vector4f(name: String, get: () -> Vector4fc) { list.add(UniformDesc.V4(name, get)) }
    fun matrix4f(name: String, get: () -> Matrix4f) { list.add(UniformDesc.M4(name, get)) }
    fun int(name: String, get: () -> Int) { list.add(UniformDesc.I(name, false, get)) }
    fun sampler(name: String, get: () -> Int) { list.add(UniformDesc.I(name, true, get)) }

    /**
     * toList returns a copy, so later calls on this builder don't change a list already built.
     */
    fun build(): List<UniformDesc> = list.toList()
}
