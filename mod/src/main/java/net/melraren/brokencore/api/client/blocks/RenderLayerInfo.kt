/*
 * Per-layer flags saved by register; by default mipped, zero cutoff, no discard, not translucent.
 */
package net.melraren.brokencore.api.client.blocks

import net.melraren.brokencore.impl.compat.sodium.BCAlphaCutoff

class RenderLayerInfo(val mipped: Boolean = true, val alphaCutoff: BCAlphaCutoff = BCAlphaCutoff.ZERO, val allowFragmentDiscard: Boolean = false, val translucent: Boolean = false) {}
