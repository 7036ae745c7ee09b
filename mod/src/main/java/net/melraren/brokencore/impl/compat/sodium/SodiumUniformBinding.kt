/*
 * Binds one uniform described by a UniformDesc to a Sodium chunk shader when constructed, and on
 * each set() call reads the descriptor's current value and uploads it. The constructor picks the
 * GL uniform wrapper that matches the descriptor's variant, and set() casts back to that same
 * wrapper, so the two when-blocks must stay in step. If no uniform was bound, the field is null
 * and set() skips the upload.
 */
package net.melraren.brokencore.impl.compat.sodium

import net.caffeinemc.mods.sodium.client.gl.shader.uniform.GlUniform
import net.caffeinemc.mods.sodium.client.gl.shader.uniform.GlUniformFloat
import net.caffeinemc.mods.sodium.client.gl.shader.uniform.GlUniformFloat2v
import net.caffeinemc.mods.sodium.client.gl.shader.uniform.GlUniformFloat3v
import net.caffeinemc.mods.sodium.client.gl.shader.uniform.GlUniformFloat4v
import net.caffeinemc.mods.sodium.client.gl.shader.uniform.GlUniformInt
import net.caffeinemc.mods.sodium.client.gl.shader.uniform.GlUniformMatrix4f
import net.caffeinemc.mods.sodium.client.render.chunk.shader.ShaderBindingContext
import net.melraren.brokencore.impl.client.uniforms.UniformDesc

class SodiumUniformBinding(
    private val desc: UniformDesc,
    cx: ShaderBindingContext
) {

    /**
     * This when is an expression with no else, so every UniformDesc variant needs a branch here
     * and a matching cast in set().
     */
    private val uniform: GlUniform<*>? = when (desc) {
        is UniformDesc.F  -> cx.bindUniformOptional(desc.name, ::GlUniformFloat)
        is UniformDesc.V2 -> cx.bindUniformOptional(desc.name, ::GlUniformFloat2v)
        is UniformDesc.V3 -> cx.bindUniformOptional(desc.name, ::GlUniformFloat3v)
        is UniformDesc.V4 -> cx.bindUniformOptional(desc.name, ::GlUniformFloat4v)
        is UniformDesc.M4 -> cx.bindUniformOptional(desc.name, ::GlUniformMatrix4f)
        is UniformDesc.I  -> cx.bindUniformOptional(desc.name, ::GlUniformInt)
    }

    fun set() {
        when (desc) {
            is UniformDesc.F  -> (uniform as GlUniformFloat?)?.set(desc.get())
            is UniformDesc.V2 -> { val v = desc.get(); (uniform as GlUniformFloat2v?)?.set(v.x(), v.y()) }
            is UniformDesc.V3 -> { val v = desc.get(); (uniform as GlUniformFloat3v?)?.set(v.x(), v.y(), v.z()) }
            is UniformDesc.V4 -> { val v = desc.get(); (uniform as GlUniformFloat4v?)?.set(floatArrayOf(v.x(), v.y(), v.z(), v.w())) }
            is UniformDesc.M4 -> (uniform as GlUniformMatrix4f?)?.set(desc.get())
            is UniformDesc.I  -> (uniform as GlUniformInt?)?.set(desc.get())
        }
    }
}
