// Stand-in for Sodium's ShaderBindingContext: binds a program's uniforms by name.
package net.caffeinemc.mods.sodium.client.render.chunk.shader;

import java.util.function.IntFunction;
import net.caffeinemc.mods.sodium.client.gl.shader.uniform.GlUniform;

public interface ShaderBindingContext {
    /** Throws when the program has no active uniform of that name. */
    <U extends GlUniform<?>> U bindUniform(String name, IntFunction<U> factory);

    /** Null when the program has no active uniform of that name. */
    <U extends GlUniform<?>> U bindUniformOptional(String name, IntFunction<U> factory);
}
