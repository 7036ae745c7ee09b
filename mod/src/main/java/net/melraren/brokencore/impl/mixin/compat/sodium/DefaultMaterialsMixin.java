/*
 * Replaces Sodium's terrain material for a render layer with one registered by this mod. At the
 * head of DefaultMaterials.forRenderLayer, the layer is looked up in
 * BlockRenderLayers.reverseLayers, or failing that by shard name in reverseLayersByName, and the
 * resulting ResourceLocation picks a Material from BCMaterials.get(). With no match, Sodium's own
 * mapping runs unchanged.
 */
package net.melraren.brokencore.impl.mixin.compat.sodium;

import java.util.Map;

import net.caffeinemc.mods.sodium.client.render.chunk.terrain.material.DefaultMaterials;
import net.caffeinemc.mods.sodium.client.render.chunk.terrain.material.Material;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.melraren.brokencore.api.client.blocks.BlockRenderLayers;
import net.melraren.brokencore.impl.compat.sodium.BCMaterials;
import net.melraren.brokencore.impl.mixin.client.features.render.RenderStateShardAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(DefaultMaterials.class)
public class DefaultMaterialsMixin {
    @Inject(method = "forRenderLayer", at = @At("HEAD"), cancellable = true)
    private static void bc$injectRenderLayer(RenderType layer, CallbackInfoReturnable<Material> cir) {
        Map<ResourceLocation, Material> mats = BCMaterials.get();
        Map<RenderType, ResourceLocation> layers = BlockRenderLayers.reverseLayers;
        Map<String, ResourceLocation> layersByName = BlockRenderLayers.reverseLayersByName;

        // Read before the lookups, but used only when the layer itself is not a key in
        // reverseLayers.
        String name = ((RenderStateShardAccessor)layer).bc$getName();
        if(layers.containsKey(layer)) {
            Material mat = mats.get(layers.get(layer));
            // A null material sets no return value and skips the name lookup, so the original
            // method continues.
            if(mat != null)
                cir.setReturnValue(mat);
        } else if(layersByName.containsKey(name)) {
            Material mat = mats.get(layersByName.get(name));
            if(mat != null)
                cir.setReturnValue(mat);
        }
    }

}
