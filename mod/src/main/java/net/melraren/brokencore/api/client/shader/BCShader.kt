package net.melraren.brokencore.api.client.shader

/**
 * Marks a shader instance the mod makes for a registered block render layer.
 */
interface BCShader
