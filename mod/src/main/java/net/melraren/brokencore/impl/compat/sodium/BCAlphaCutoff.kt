package net.melraren.brokencore.impl.compat.sodium

import net.caffeinemc.mods.sodium.client.render.chunk.terrain.material.parameters.AlphaCutoffParameter

/**
 * A layer's alpha cutoff, named as Sodium's [AlphaCutoffParameter] so layers can be described without Sodium loaded.
 */
enum class BCAlphaCutoff {
    /**
     * Names must match Sodium's constants exactly, since toSodium looks them up by name.
     */
    ZERO, ONE_TENTH, HALF, ONE;

    /**
     * Sodium's parameter of the same name; only called where Sodium is present.
     */
    fun toSodium(): AlphaCutoffParameter = AlphaCutoffParameter.valueOf(name)
}
