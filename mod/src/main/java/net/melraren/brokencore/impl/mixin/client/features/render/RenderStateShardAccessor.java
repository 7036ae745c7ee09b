/*
 * Mixin accessor that reads the private name field of any RenderStateShard, including RenderType
 * instances.
 */
package net.melraren.brokencore.impl.mixin.client.features.render;

import net.minecraft.client.renderer.RenderStateShard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RenderStateShard.class)
public interface RenderStateShardAccessor {
  @Accessor("name")
  String bc$getName();
}
