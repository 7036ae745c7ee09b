// Stand-in for Sodium's DefaultShaderInterface: binds the chunk program's block texture sampler and sets it up
// when a pass starts drawing.
package net.caffeinemc.mods.sodium.client.render.chunk.shader;

import net.caffeinemc.mods.sodium.client.gl.shader.uniform.GlUniformInt;

public class DefaultShaderInterface {
    private final GlUniformInt uniformBlockTex;

    public DefaultShaderInterface(ShaderBindingContext context, ChunkShaderOptions options) {
        this.uniformBlockTex = context.bindUniform("u_BlockTex", GlUniformInt::new);
    }

    /** The block atlas is read from texture unit 0. */
    public void setupState() {
        this.uniformBlockTex.setInt(0);
    }
}
