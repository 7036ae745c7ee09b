/*
 * A shader instance that also sets extra uniforms listed for its resource location. Each call to
 * setDefaultUniforms runs the vanilla defaults first, then sets every custom binding. The bindings
 * are built and bound to this instance on that first call, after construction.
 */
package net.melraren.brokencore.neoforge

import com.mojang.blaze3d.platform.Window
import com.mojang.blaze3d.vertex.VertexFormat
import net.minecraft.client.renderer.ShaderInstance
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceProvider
import net.melraren.brokencore.api.client.blocks.BlockRenderLayers
import net.melraren.brokencore.api.client.shader.BCShader
import net.melraren.brokencore.impl.client.uniforms.VanillaUniformBinding
import org.joml.Matrix4f

class XShaderInstance(
    prov: ResourceProvider, private val loc: ResourceLocation, fmt: VertexFormat
) : ShaderInstance(prov, loc, fmt), BCShader {

    fun `iris$skipDraw`(): Boolean = true

    // Bindings for the custom uniforms registered for this shader, bound on first use.
    private val customUniforms: List<VanillaUniformBinding> by lazy {
        // A location with no entry in uniformDescs gets an empty list, so the set loop does
        // nothing.
        BlockRenderLayers.uniformDescs[loc].orEmpty().map { VanillaUniformBinding(it).also { b -> b.bind(this) } }
    }

    override fun setDefaultUniforms(
        mode: VertexFormat.Mode, frustumMatrix: Matrix4f,
        projectionMatrix: Matrix4f, window: Window
    ) {
        // Vanilla defaults run first, and custom values are set after them.
        super.setDefaultUniforms(mode, frustumMatrix, projectionMatrix, window)
        customUniforms.forEach { it.set() }
    }

}
