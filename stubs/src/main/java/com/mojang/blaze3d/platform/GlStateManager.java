// Stand-in for Minecraft's GlStateManager: the thin layer of direct OpenGL calls the renderer (and the mod) goes through.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class GlStateManager {
    private GlStateManager() {}

    public static void _glBindFramebuffer(int target, int framebuffer) { GL30.glBindFramebuffer(target, framebuffer); }
    public static void _glDeleteFramebuffers(int framebuffer) { GL30.glDeleteFramebuffers(framebuffer); }
    public static void _glBindRenderbuffer(int target, int renderbuffer) { GL30.glBindRenderbuffer(target, renderbuffer); }
    public static void _glRenderbufferStorage(int target, int internalFormat, int width, int height) {
        GL30.glRenderbufferStorage(target, internalFormat, width, height);
    }

    public static void _bindTexture(int texture) { GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture); }
    public static void _deleteTexture(int texture) { GL11.glDeleteTextures(texture); }
    public static void _viewport(int x, int y, int width, int height) { GL11.glViewport(x, y, width, height); }
    public static void _clearColor(float r, float g, float b, float a) { GL11.glClearColor(r, g, b, a); }

    public static void _clear(int mask, boolean checkError) {
        GL11.glClear(mask);
        // The game only drains the error flag here.
        if (checkError) GL11.glGetError();
    }

    /**
     * The game's GlStateManager remembers each toggle and calls OpenGL only when it changes; this
     * stub calls glEnable or glDisable every time.
     */
    public static void _enableBlend() { GL11.glEnable(GL11.GL_BLEND); }
    public static void _disableBlend() { GL11.glDisable(GL11.GL_BLEND); }
    public static void _enableDepthTest() { GL11.glEnable(GL11.GL_DEPTH_TEST); }
    public static void _disableDepthTest() { GL11.glDisable(GL11.GL_DEPTH_TEST); }
    public static void _enableCull() { GL11.glEnable(GL11.GL_CULL_FACE); }
    public static void _disableCull() { GL11.glDisable(GL11.GL_CULL_FACE); }
}
