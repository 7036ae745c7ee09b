package net.melraren.brokencore.impl.mixin.client.features.render;

import com.google.common.collect.ImmutableList;
import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Writes the game's fixed chunk layers, which it offers no call to extend, and NeoForge's number of a layer.
 */
@Mixin(RenderType.class)
public interface RenderTypeAccessor {
    /**
     * Mutable lets the setter write the final field it targets.
     */
    @Mutable
    @Accessor("CHUNK_BUFFER_LAYERS")
    static void bc$setChunkBufferLayers(ImmutableList<RenderType> layers) {
        // Mixin replaces this body, so it runs only if the accessor was never applied.
        throw new AssertionError("no");
    }

    @Accessor("chunkLayerId")
    void bc$setChunkLayerId(int id);
}
