/*
 * Mixin accessor exposing PartDefinition's private children map, keyed by child name, so callers
 * can walk the part tree.
 */
package net.melraren.brokencore.impl.mixin.client.features.animation;

import java.util.Map;

import net.minecraft.client.model.geom.builders.PartDefinition;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PartDefinition.class)
public interface PartDefinitionAccessor {
    @Accessor("children")
    Map<String, PartDefinition> bc$getChildren();
}
