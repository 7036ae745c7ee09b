// Stand-in for Minecraft's DefaultVertexFormat: the game's vertex formats, by element names and types.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.vertex.VertexFormat.Element;
import java.util.List;
import org.lwjgl.opengl.GL11;

public class DefaultVertexFormat {
    private static final Element POSITION = new Element("Position", GL11.GL_FLOAT, 3, false);
    private static final Element COLOR = new Element("Color", GL11.GL_UNSIGNED_BYTE, 4, true);
    private static final Element UV0 = new Element("UV0", GL11.GL_FLOAT, 2, false);
    private static final Element UV1 = new Element("UV1", GL11.GL_SHORT, 2, false);
    private static final Element UV2 = new Element("UV2", GL11.GL_SHORT, 2, false);
    private static final Element NORMAL = new Element("Normal", GL11.GL_BYTE, 3, true);

    /**
     * The game ends both formats with one padding byte; this stub's BLOCK vertex is 31 bytes, not
     * 32.
     */
    public static final VertexFormat BLOCK = new VertexFormat(List.of(POSITION, COLOR, UV0, UV2, NORMAL));
    public static final VertexFormat NEW_ENTITY = new VertexFormat(List.of(POSITION, COLOR, UV0, UV1, UV2, NORMAL));
}
