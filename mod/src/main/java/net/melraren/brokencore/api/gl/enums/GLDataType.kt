package net.melraren.brokencore.api.gl.enums

import org.lwjgl.opengl.GL11

/**
 * Component types of a vertex attribute, with their size in bytes.
 */
enum class GLDataType(val glType: Int, val size: Int) {
    /**
     * These sizes drive offsets in GLVertexAttribute, e.g. four UNSIGNED_BYTEs take 4 bytes.
     */
    BYTE(GL11.GL_BYTE, 1),
    UNSIGNED_BYTE(GL11.GL_UNSIGNED_BYTE, 1),
    SHORT(GL11.GL_SHORT, 2),
    UNSIGNED_SHORT(GL11.GL_UNSIGNED_SHORT, 2),
    INT(GL11.GL_INT, 4),
    UNSIGNED_INT(GL11.GL_UNSIGNED_INT, 4),
    FLOAT(GL11.GL_FLOAT, 4),
    DOUBLE(GL11.GL_DOUBLE, 8),
}
