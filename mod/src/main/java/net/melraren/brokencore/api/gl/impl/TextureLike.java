package net.melraren.brokencore.api.gl.impl;

/**
 * Anything that can be sampled as a GL texture: its texture name and size.
 */
public interface TextureLike {
    /**
     * This is the texture name that GLShaderProgram.setSampler passes to glBindTexture.
     */
    int getGlId();

    int getTextureWidth();

    int getTextureHeight();
}
