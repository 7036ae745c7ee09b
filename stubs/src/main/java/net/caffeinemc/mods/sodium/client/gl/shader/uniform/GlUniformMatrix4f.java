// Stand-in for Sodium's GlUniformMatrix4f: a mat4 uniform.
package net.caffeinemc.mods.sodium.client.gl.shader.uniform;

import org.joml.Matrix4fc;
import org.lwjgl.opengl.GL20C;

public class GlUniformMatrix4f extends GlUniform<Matrix4fc> {
    public GlUniformMatrix4f(int index) {
        super(index);
    }

    @Override
    public void set(Matrix4fc value) {
        GL20C.glUniformMatrix4fv(this.index, false, value.get(new float[16]));
    }
}
