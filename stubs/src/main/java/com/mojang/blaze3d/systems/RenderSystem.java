// Stand-in for Minecraft's RenderSystem: the render state the game keeps (shader, shader textures, matrices) and its GL toggles.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public final class RenderSystem {
    private static ShaderInstance shader;
    /**
     * The game stores GL texture ids here; this stub keeps the names as given.
     */
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final Matrix4f projectionMatrix = new Matrix4f();
    private static final Matrix4f modelViewMatrix = new Matrix4f();
    private static final Matrix4fStack modelViewStack = new Matrix4fStack(16);

    private RenderSystem() {}

    /**
     * The game defers this when called off the render thread; this stub calls the supplier at once
     * on any thread.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
    public static ShaderInstance getShader() { return shader; }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        if (unit >= 0 && unit < shaderTextures.length) shaderTextures[unit] = texture;
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }

    public static void enableBlend() { GlStateManager._enableBlend(); }
    public static void disableBlend() { GlStateManager._disableBlend(); }
    public static void enableDepthTest() { GlStateManager._enableDepthTest(); }
    public static void disableDepthTest() { GlStateManager._disableDepthTest(); }
    public static void enableCull() { GlStateManager._enableCull(); }
    public static void disableCull() { GlStateManager._disableCull(); }

    /** The game also takes a vertex sorting here; the stand-in keeps only the matrix. */
    public static void setProjectionMatrix(Matrix4f matrix) { projectionMatrix.set(matrix); }
    public static Matrix4f getProjectionMatrix() { return projectionMatrix; }

    public static Matrix4fStack getModelViewStack() { return modelViewStack; }
    /** Copies the model-view stack's top into the matrix shaders get. */
    public static void applyModelViewMatrix() { modelViewMatrix.set(modelViewStack); }
    public static Matrix4f getModelViewMatrix() { return modelViewMatrix; }
}
