// Stand-in for Sodium's GlProgram: a linked shader program that uniforms are bound against, with the shader
// interface made for it.
package net.caffeinemc.mods.sodium.client.gl.shader;

import java.util.function.Function;
import java.util.function.IntFunction;
import net.caffeinemc.mods.sodium.client.gl.shader.uniform.GlUniform;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.ShaderBindingContext;
import org.lwjgl.opengl.GL20C;

public class GlProgram<T> implements ShaderBindingContext {
    private final int handle;
    private T shaderInterface;

    private GlProgram(int handle) {
        this.handle = handle;
    }

    /** Links the two compiled shaders (the game goes through a builder) and makes the interface with the program. */
    public static <T> GlProgram<T> link(int vertShader, int fragShader, Function<ShaderBindingContext, T> factory) {
        int handle = GL20C.glCreateProgram();
        GL20C.glAttachShader(handle, vertShader);
        GL20C.glAttachShader(handle, fragShader);
        GL20C.glLinkProgram(handle);
        if (GL20C.glGetProgrami(handle, GL20C.GL_LINK_STATUS) != GL20C.GL_TRUE)
            throw new RuntimeException("Shader program linking failed: " + GL20C.glGetProgramInfoLog(handle));
        GlProgram<T> program = new GlProgram<>(handle);
        program.shaderInterface = factory.apply(program);
        return program;
    }

    public int handle() { return handle; }
    public T getInterface() { return shaderInterface; }
    public void bind() { GL20C.glUseProgram(handle); }
    public void unbind() { GL20C.glUseProgram(0); }
    public void delete() { GL20C.glDeleteProgram(handle); }

    @Override
    public <U extends GlUniform<?>> U bindUniform(String name, IntFunction<U> factory) {
        U uniform = bindUniformOptional(name, factory);
        if (uniform == null) throw new NullPointerException("No uniform exists with name: " + name);
        return uniform;
    }

    @Override
    public <U extends GlUniform<?>> U bindUniformOptional(String name, IntFunction<U> factory) {
        int index = GL20C.glGetUniformLocation(handle, name);
        return index < 0 ? null : factory.apply(index);
    }
}
