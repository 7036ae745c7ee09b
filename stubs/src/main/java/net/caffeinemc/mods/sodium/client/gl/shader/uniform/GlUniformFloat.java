// Stand-in for Sodium's GlUniformFloat: a float uniform.
package net.caffeinemc.mods.sodium.client.gl.shader.uniform;

import org.lwjgl.opengl.GL20C;

public class GlUniformFloat extends GlUniform<Float> {
    public GlUniformFloat(int index) {
        super(index);
    }

    @Override
    public void set(Float value) {
        GL20C.glUniform1f(this.index, value);
    }
}
