// Stand-in for Minecraft's BufferUploader: uploads a finished mesh to a vertex array and draws it with the bound program.
package com.mojang.blaze3d.vertex;

import java.util.List;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public final class BufferUploader {
    private BufferUploader() {}

    /** Elements take attribute locations 0, 1, 2… in format order; quads are drawn through a 0-1-2, 2-3-0 index list. */
    public static void draw(MeshData mesh) {
        MeshData.DrawState state = mesh.drawState();
        VertexFormat format = state.format();
        // The game reuses one vertex buffer per format for such draws; this stub creates a vertex
        // array and buffers on each call and deletes them at the end.
        int vao = GL30.glGenVertexArrays();
        int vbo = GL15.glGenBuffers();
        int ebo = 0;
        GL30.glBindVertexArray(vao);
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vbo);
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, mesh.vertexBuffer(), GL15.GL_STREAM_DRAW);
        List<VertexFormat.Element> elements = format.getElements();
        long offset = 0;
        for (int i = 0; i < elements.size(); i++) {
            VertexFormat.Element e = elements.get(i);
            GL20.glEnableVertexAttribArray(i);
            GL20.glVertexAttribPointer(i, e.count(), e.glType(), e.normalized(), format.getVertexSize(), offset);
            offset += e.byteSize();
        }
        if (state.mode() == VertexFormat.Mode.QUADS) {
            int quads = state.vertexCount() / 4;
            int[] indices = new int[quads * 6];
            for (int q = 0; q < quads; q++) {
                int b = q * 4;
                System.arraycopy(new int[]{b, b + 1, b + 2, b + 2, b + 3, b}, 0, indices, q * 6, 6);
            }
            ebo = GL15.glGenBuffers();
            GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, ebo);
            GL15.glBufferData(GL15.GL_ELEMENT_ARRAY_BUFFER, indices, GL15.GL_STREAM_DRAW);
            GL11.glDrawElements(GL11.GL_TRIANGLES, indices.length, GL11.GL_UNSIGNED_INT, 0L);
        } else {
            GL11.glDrawArrays(state.mode().asGLMode, 0, state.vertexCount());
        }
        GL30.glBindVertexArray(0);
        GL30.glDeleteVertexArrays(vao);
        GL15.glDeleteBuffers(vbo);
        if (ebo != 0) GL15.glDeleteBuffers(ebo);
        mesh.close();
    }
}
