// Stand-in for Minecraft's RenderType: a named render state with its vertex format and draw mode; the game's chunk
// layers (numbered as NeoForge numbers them) and the memoized entity cutout type.
package net.minecraft.client.renderer;

import com.google.common.collect.ImmutableList;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final RenderType SOLID = builtin("solid", DefaultVertexFormat.BLOCK);
    private static final RenderType CUTOUT_MIPPED = builtin("cutout_mipped", DefaultVertexFormat.BLOCK);
    private static final RenderType CUTOUT = builtin("cutout", DefaultVertexFormat.BLOCK);
    private static final RenderType TRANSLUCENT = builtin("translucent", DefaultVertexFormat.BLOCK);
    private static final RenderType TRIPWIRE = builtin("tripwire", DefaultVertexFormat.BLOCK);
    private static final ImmutableList<RenderType> CHUNK_BUFFER_LAYERS = ImmutableList.of(SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT, TRIPWIRE);
    static {
        int i = 0;
        for (var layer : CHUNK_BUFFER_LAYERS) layer.chunkLayerId = i++;
    }
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT = new HashMap<>();

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private int chunkLayerId = -1;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
    }

    private static RenderType builtin(String name, VertexFormat format) {
        // Setup and clear are empty, so drawing with a built-in type changes no GL state, unlike
        // in the game.
        return new RenderType(name, format, VertexFormat.Mode.QUADS, 1536, true, false, () -> {}, () -> {}) {};
    }

    public static RenderType solid() { return SOLID; }
    public static RenderType cutoutMipped() { return CUTOUT_MIPPED; }
    public static RenderType cutout() { return CUTOUT; }
    public static RenderType translucent() { return TRANSLUCENT; }
    public static RenderType tripwire() { return TRIPWIRE; }

    /** The game's chunk layers, in drawing order. */
    public static List<RenderType> chunkBufferLayers() {
        return CHUNK_BUFFER_LAYERS;
    }

    /** One render type per texture, made on first request. */
    public static RenderType entityCutout(ResourceLocation texture) {
        return ENTITY_CUTOUT.computeIfAbsent(texture, t -> builtin("entity_cutout", DefaultVertexFormat.NEW_ENTITY));
    }

    public VertexFormat format() { return this.format; }
    public VertexFormat.Mode mode() { return this.mode; }

    /** NeoForge's number of this chunk layer, or -1 if it is not one. */
    public final int getChunkLayerId() { return this.chunkLayerId; }
}
