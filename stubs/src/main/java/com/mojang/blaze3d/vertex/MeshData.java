// Stand-in for Minecraft's MeshData: a finished mesh's vertex bytes and how to draw them.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

public class MeshData implements AutoCloseable {
    public record DrawState(VertexFormat format, int vertexCount, VertexFormat.Mode mode) {}

    private final ByteBuffer vertexBuffer;
    private final DrawState drawState;

    public MeshData(ByteBuffer vertexBuffer, DrawState drawState) {
        this.vertexBuffer = vertexBuffer;
        this.drawState = drawState;
    }

    public ByteBuffer vertexBuffer() { return vertexBuffer; }
    public DrawState drawState() { return drawState; }

    /**
     * Empty here; the game's frees the vertex memory.
     */
    @Override
    public void close() {}
}
