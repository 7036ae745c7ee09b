// Stand-in for Minecraft's MouseHandler: tracks the cursor position reported by GLFW for the game window.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos, ypos;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Installs the cursor callback on the window, as the game does at start. */
    public void setup(long window) {
        GLFW.glfwSetCursorPosCallback(window, (w, x, y) -> onMove(w, x, y));
    }

    private void onMove(long window, double x, double y) {
        if (window == minecraft.getWindow().getWindow()) { xpos = x; ypos = y; }
    }

    public double xpos() { return xpos; }
    public double ypos() { return ypos; }
}
