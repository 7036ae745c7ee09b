/*
 * Reads a RenderStateShard's name by casting it to an accessor interface; the cast throws if the
 * accessor isn't applied to the shard's class at runtime.
 */
package net.melraren.brokencore.api.dsl.miximpl

import net.minecraft.client.renderer.RenderStateShard
import net.melraren.brokencore.impl.mixin.client.features.render.RenderStateShardAccessor

val RenderStateShard.name: String get() = (this as RenderStateShardAccessor).`bc$getName`()
