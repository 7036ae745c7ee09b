// Stand-in for Minecraft's Window: a hidden GLFW window whose OpenGL context is made current, as the game's does.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public final class Window implements AutoCloseable {
    private final long window;
    private int width;
    private int height;

    /** Creates the window (hidden, like a headless run) and makes its GL context current on this thread. */
    public Window(int width, int height, String title) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW init failed (no display? run under xvfb-run)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        // The game asks for a 3.2 forward-compatible core context; drivers hand out their newest core version.
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        this.window = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
        if (window == 0L) throw new IllegalStateException("GLFW window creation failed");
        this.width = width;
        this.height = height;
        GLFW.glfwMakeContextCurrent(window);
        GL.createCapabilities();
    }

    public long getWindow() { return window; }
    /**
     * Unlike the game's, never follows a framebuffer resize.
     */
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public void updateDisplay() {
        GLFW.glfwSwapBuffers(window);
        GLFW.glfwPollEvents();
    }

    @Override
    public void close() {
        // Unlike the game's close, GLFW is left initialised.
        GLFW.glfwDestroyWindow(window);
    }
}
