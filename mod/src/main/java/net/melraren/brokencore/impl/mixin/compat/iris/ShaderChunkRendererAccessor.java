/*
 * Mixin invoker exposing Sodium's static ShaderChunkRenderer.createShaderConstants, which builds
 * ShaderConstants from chunk shader options.
 */
package net.melraren.brokencore.impl.mixin.compat.iris;

import net.caffeinemc.mods.sodium.client.gl.shader.ShaderConstants;
import net.caffeinemc.mods.sodium.client.render.chunk.ShaderChunkRenderer;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.ChunkShaderOptions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ShaderChunkRenderer.class)
public interface ShaderChunkRendererAccessor {
    @Invoker("createShaderConstants")
    static ShaderConstants bc$createShaderConstants(ChunkShaderOptions options) {
        // Mixin replaces this body; the throw runs only if the invoker was not applied.
        throw new AssertionError("no");
    }
}
