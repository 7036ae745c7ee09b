// Stand-in for Sodium's ShaderChunkRenderer: compiles the chunk shader program once per shader options and binds it,
// with its interface set up, around each pass's draw.
package net.caffeinemc.mods.sodium.client.render.chunk;

import java.util.HashMap;
import java.util.Map;
import net.caffeinemc.mods.sodium.client.gl.shader.GlProgram;
import net.caffeinemc.mods.sodium.client.gl.shader.ShaderConstants;
import net.caffeinemc.mods.sodium.client.gl.shader.ShaderLoader;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.ChunkShaderOptions;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.DefaultShaderInterface;
import net.caffeinemc.mods.sodium.client.render.chunk.terrain.TerrainRenderPass;
import net.minecraft.resources.ResourceLocation;
import org.lwjgl.opengl.GL20C;

public abstract class ShaderChunkRenderer {
    private final Map<ChunkShaderOptions, GlProgram<DefaultShaderInterface>> programs = new HashMap<>();

    protected GlProgram<DefaultShaderInterface> activeProgram;

    protected GlProgram<DefaultShaderInterface> compileProgram(ChunkShaderOptions options) {
        return programs.computeIfAbsent(options, o -> createShader("blocks/block_layer_opaque", o));
    }

    private GlProgram<DefaultShaderInterface> createShader(String path, ChunkShaderOptions options) {
        ShaderConstants constants = createShaderConstants(options);
        int vertShader = ShaderLoader.loadShader(GL20C.GL_VERTEX_SHADER, ResourceLocation.fromNamespaceAndPath("sodium", path + ".vsh"), constants);
        int fragShader = ShaderLoader.loadShader(GL20C.GL_FRAGMENT_SHADER, ResourceLocation.fromNamespaceAndPath("sodium", path + ".fsh"), constants);
        try {
            return GlProgram.link(vertShader, fragShader, context -> new DefaultShaderInterface(context, options));
        } finally {
            GL20C.glDeleteShader(vertShader);
            GL20C.glDeleteShader(fragShader);
        }
    }

    private static ShaderConstants createShaderConstants(ChunkShaderOptions options) {
        ShaderConstants.Builder constants = ShaderConstants.builder();
        if (options.pass().supportsFragmentDiscard()) constants.add("USE_FRAGMENT_DISCARD");
        return constants.build();
    }

    protected void begin(TerrainRenderPass pass) {
        pass.startDrawing();
        this.activeProgram = this.compileProgram(new ChunkShaderOptions(pass));
        this.activeProgram.bind();
        this.activeProgram.getInterface().setupState();
    }

    protected void end(TerrainRenderPass pass) {
        this.activeProgram.unbind();
        this.activeProgram = null;
        pass.endDrawing();
    }

    public void delete() {
        this.programs.values().forEach(GlProgram::delete);
    }
}
