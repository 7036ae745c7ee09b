/*
 * Pairs one uniform description with a vanilla shader uniform: bind caches the uniform found by
 * name, then each set call reads the getter and uploads its value.
 */
package net.melraren.brokencore.impl.client.uniforms

import com.mojang.blaze3d.shaders.Uniform
import net.minecraft.client.renderer.ShaderInstance

/**
 * Binds a [UniformDesc] to a vanilla [ShaderInstance] uniform.
 */
class VanillaUniformBinding(private val desc: UniformDesc) {
    private var uniform: Uniform? = null

    fun bind(shader: ShaderInstance) {
        uniform = shader.getUniform(desc.name)
    }

    fun set() {
        // A null uniform means bind has not run or the shader has no uniform of that name, so
        // nothing is uploaded.
        val u = uniform ?: return
        when (desc) {
            is UniformDesc.F   -> u.set(desc.get())
            is UniformDesc.V2  -> desc.get().run { u.set(x(), y()) }
            is UniformDesc.V3  -> desc.get().run { u.set(x(), y(), z()) }
            is UniformDesc.V4  -> desc.get().run { u.set(x(), y(), z(), w()) }
            is UniformDesc.M4  -> u.set(desc.get())
            is UniformDesc.I   -> u.set((desc.get()))
        }
    }
}
