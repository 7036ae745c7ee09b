package net.melraren.brokencore.impl.mixin.compat.sodium;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.caffeinemc.mods.sodium.client.render.chunk.shader.ChunkShaderOptions;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.DefaultShaderInterface;
import net.caffeinemc.mods.sodium.client.render.chunk.shader.ShaderBindingContext;
import net.caffeinemc.mods.sodium.client.render.chunk.terrain.material.Material;
import net.minecraft.resources.ResourceLocation;
import net.melraren.brokencore.api.client.blocks.BlockRenderLayers;
import net.melraren.brokencore.impl.client.uniforms.UniformDesc;
import net.melraren.brokencore.impl.compat.sodium.BCMaterials;
import net.melraren.brokencore.impl.compat.sodium.SodiumUniformBinding;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DefaultShaderInterface.class)
public class DefaultShaderInterfaceMixin {
    /**
     * Filled once, in the constructor; it stays empty for a pass that no registered layer draws.
     */
    @Unique
    private final List<SodiumUniformBinding> bc$uniforms = new ArrayList<>();

    /**
     * A chunk program is made per pass, so a program drawing a registered layer's pass binds that layer's
     * uniforms and samplers; the bindings are optional, so names the program lacks are skipped.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void bc$bindLayerUniforms(ShaderBindingContext context, ChunkShaderOptions options, CallbackInfo ci) {
        for (Map.Entry<ResourceLocation, Material> entry : BCMaterials.get().entrySet()) {
            // The pass is compared first, so a layer's descriptors are never bound on a program
            // made for another pass.
            if (entry.getValue().pass != options.pass()) continue;
            for (UniformDesc desc : BlockRenderLayers.uniformDescs.get(entry.getKey()))
                bc$uniforms.add(new SodiumUniformBinding(desc, context));
            for (UniformDesc desc : BlockRenderLayers.extraSamplers.get(entry.getKey()))
                bc$uniforms.add(new SodiumUniformBinding(desc, context));
            // Only the first matching layer is bound. If two registered layers share a pass, the
            // later ones in the map's iteration order get no bindings on this program.
            break;
        }
    }

    /**
     * Current values are uploaded each time the program is set up for its pass.
     */
    @Inject(method = "setupState", at = @At("TAIL"))
    private void bc$uploadLayerUniforms(CallbackInfo ci) {
        // Every binding is set on every setup, even when its value has not changed since the last
        // one.
        for (SodiumUniformBinding binding : bc$uniforms) binding.set();
    }
}
