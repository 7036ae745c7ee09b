// Stand-in for Minecraft's VertexFormat: named float/byte elements laid out one after another, and the draw modes.
package com.mojang.blaze3d.vertex;

import java.util.List;
import org.lwjgl.opengl.GL11;

public class VertexFormat {
    /** One element: its attribute name, GL component type, component count and whether it is normalized. */
    public record Element(String name, int glType, int count, boolean normalized) {
        public int byteSize() { return count * (glType == GL11.GL_FLOAT || glType == GL11.GL_INT ? 4 : glType == GL11.GL_SHORT ? 2 : 1); }
    }

    private final List<Element> elements;
    private final int vertexSize;

    public VertexFormat(List<Element> elements) {
        this.elements = List.copyOf(elements);
        this.vertexSize = elements.stream().mapToInt(Element::byteSize).sum();
    }

    public List<Element> getElements() { return elements; }
    public int getVertexSize() { return vertexSize; }

    public enum Mode {
        LINES(GL11.GL_LINES),
        LINE_STRIP(GL11.GL_LINE_STRIP),
        TRIANGLES(GL11.GL_TRIANGLES),
        TRIANGLE_STRIP(GL11.GL_TRIANGLE_STRIP),
        TRIANGLE_FAN(GL11.GL_TRIANGLE_FAN),
        // Quads are drawn as two triangles each, as the game does through its quad index buffer.
        QUADS(GL11.GL_TRIANGLES);

        public final int asGLMode;

        Mode(int asGLMode) { this.asGLMode = asGLMode; }
    }
}
