// Stand-in for Sodium's GlUniform: a uniform location in a linked program and how to set its value.
package net.caffeinemc.mods.sodium.client.gl.shader.uniform;

public abstract class GlUniform<T> {
    protected final int index;

    protected GlUniform(int index) {
        this.index = index;
    }

    public abstract void set(T value);
}
