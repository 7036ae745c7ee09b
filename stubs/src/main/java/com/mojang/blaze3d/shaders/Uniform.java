// Stand-in for Minecraft's Uniform: one shader uniform's type, count and values; set* stores and marks it dirty,
// upload() sends dirty values to its GL location.
package com.mojang.blaze3d.shaders;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import org.joml.Matrix4f;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL20;

public class Uniform {
    public static final int UT_INT1 = 0;
    public static final int UT_FLOAT1 = 4;
    public static final int UT_MAT4 = 10;

    private final String name;
    private final int type;
    private final int count;
    private final IntBuffer intValues;
    private final FloatBuffer floatValues;
    private int location = -1;
    private boolean dirty;

    /** type: UT_INT1..UT_INT1+3 for int vectors, UT_FLOAT1..UT_FLOAT1+3 for float vectors, UT_MAT4; count: components. */
    public Uniform(String name, int type, int count) {
        this.name = name;
        this.type = type;
        this.count = count;
        this.intValues = type < UT_FLOAT1 ? BufferUtils.createIntBuffer(count) : null;
        this.floatValues = type < UT_FLOAT1 ? null : BufferUtils.createFloatBuffer(count);
    }

    /** Base type of a shader json's "type": int, float or matrix4x4; -1 when unknown. */
    public static int getTypeFromString(String type) {
        return switch (type) {
            case "int" -> UT_INT1;
            case "float" -> UT_FLOAT1;
            // matrix2x2 and matrix3x3 give -1 here; the game maps them to types 8 and 9.
            case "matrix4x4" -> UT_MAT4;
            default -> -1;
        };
    }

    public String getName() { return name; }
    public int getLocation() { return location; }
    public void setLocation(int location) { this.location = location; }

    public void set(float x) { floatValues.put(0, x); dirty = true; }
    public void set(float x, float y) { set(x); floatValues.put(1, y); }
    public void set(float x, float y, float z) { set(x, y); floatValues.put(2, z); }
    public void set(float x, float y, float z, float w) { set(x, y, z); floatValues.put(3, w); }
    public void set(float[] values) { floatValues.put(0, values); dirty = true; }
    public void set(int x) { intValues.put(0, x); dirty = true; }
    public void set(Matrix4f matrix) { matrix.get(floatValues); dirty = true; }

    /** Sets as many of the four as the uniform has components. */
    public void setSafe(int x, int y, int z, int w) {
        int[] v = {x, y, z, w};
        intValues.put(0, v, 0, Math.min(count, 4));
        dirty = true;
    }

    public void upload() {
        if (!dirty) return;
        dirty = false;
        if (type < UT_FLOAT1) {
            switch (type) {
                case UT_INT1 -> GL20.glUniform1iv(location, intValues);
                case UT_INT1 + 1 -> GL20.glUniform2iv(location, intValues);
                case UT_INT1 + 2 -> GL20.glUniform3iv(location, intValues);
                default -> GL20.glUniform4iv(location, intValues);
            }
        } else if (type < UT_MAT4) {
            switch (type) {
                case UT_FLOAT1 -> GL20.glUniform1fv(location, floatValues);
                case UT_FLOAT1 + 1 -> GL20.glUniform2fv(location, floatValues);
                case UT_FLOAT1 + 2 -> GL20.glUniform3fv(location, floatValues);
                default -> GL20.glUniform4fv(location, floatValues);
            }
        } else {
            GL20.glUniformMatrix4fv(location, false, floatValues);
        }
    }
}
